package mail.notification;

import Cc.s_2;

import de.meldalio.mail.common.AccountId;

/**
 * Carries the title, text, MailErrorCode type and AccountId for one notification. Each constructor
 * argument goes through s_2.g before assignment, and all fields are final.
 */
public final class NotificationDetails extends NotificationData {
    public final AccountId accountId;
    public final String text;
    public final String title;
    public final MailErrorCode type;

    public NotificationDetails(String title, String text, MailErrorCode type, AccountId accountId) {
        s_2.g(title, "title");
        s_2.g(text, "text");
        s_2.g(type, "type");
        s_2.g(accountId, "accountId");
        this.title = title;
        this.text = text;
        this.type = type;
        this.accountId = accountId;
    }

    public final AccountId getAccountId() {
        return this.accountId;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public final MailErrorCode getType() {
        return this.type;
    }
}
