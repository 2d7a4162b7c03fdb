package app.account2;

import de.meldalio.mail.R;

/**
 * The account type of the app's accounts in Android's account manager, as a string resource.
 */
public final class AccountTypes {
    /** The type that the app's authenticator declares. */
    public static final int ACCOUNT_TYPE = R.string.sso_account_type;
}
