package app.attachments

/**
 * Events of the app that are recorded as interactions (their name is the stored type), such as a
 * sent mail or a shown review dialog.
 */
enum class AppEvent {
    APP_REVIEW_SHOWN_FAILED,
    APP_REVIEW_SHOWN_SUCCESS,
    APP_REVIEW_TRIGGERED,
    DRAFT_BACKGROUND_SAVE,
    DRAFT_SAVED,
    DRAFT_SENT,
    INSTALLED_NEW_VERSION,
    MAIL_RECEIVED_FOR_ACCOUNT,
    QUOTA_MAILBOX_SENT_TOO_MANY_MESSAGES,
    QUOTA_MAILBOX_STORED_TOO_MANY_MESSAGES,
    RE_LOGIN_ERROR_OCCURRED,
    SENDMAIL_SPAM_MESSAGE_DETECTED,
    SENDMAIL_USER_BLOCKED,
    SENT_MAIL_FAILED,
    SENT_MAIL_SUCCESS,
    UNKNOWN
}
