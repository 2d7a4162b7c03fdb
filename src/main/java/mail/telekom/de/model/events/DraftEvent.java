/*
 * Event bundling a draft message, the send type to apply to it, and the draft id; all three fields
 * are public and can be reassigned.
 */
package mail.telekom.de.model.events;

import de.meldalio.mail.model.messaging.DispositionMessage;

public class DraftEvent {

    public DispositionMessage message;

    public DispositionMessage.SendType action;

    public String draftId;

    /**
     * Stores the arguments as given, without checks, so any of them may be null.
     */
    public DraftEvent(DispositionMessage message, DispositionMessage.SendType action, String draftId) {
        this.message = message;
        this.action = action;
        this.draftId = draftId;
    }

    public DispositionMessage getMessage() {
        return message;
    }

    public DispositionMessage.SendType getAction() {
        return action;
    }

    public String getDraftId() {
        return draftId;
    }
}
