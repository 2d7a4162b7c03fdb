package app.uicommon.composable;

/** Where a trusted sender's row is shown; in the mail detail its logo takes clicks and long clicks. */
public enum TrustedDialogRowMode {
    MailDetailMode
}
