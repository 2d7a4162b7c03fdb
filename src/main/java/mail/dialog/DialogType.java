package mail.dialog;

/**
 * Which dialog an account needs: log in again, or the account no longer exists on the server.
 */
public enum DialogType {
	Relogin,
	UserNotFound
}
