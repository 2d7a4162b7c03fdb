package mail.notification;

/**
 * The kinds of hint notification an account can get. The ordinal is the hint's notification id.
 */
public enum MailErrorCode {
    ReLogin,
    MailSendError
}
