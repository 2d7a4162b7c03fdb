/*
 * Declares, in compiled suspending form, the single lookup for campaign dialog information.
 */
package mail.sync;

import kotlin.coroutines.Continuation;

public interface CampaignDialogSource {
    Object getCampaignDialogInfo(final Continuation<?> continuation);
}
