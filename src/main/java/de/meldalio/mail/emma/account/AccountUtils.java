package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.content.Context;

import de.meldalio.mail.R;

public final class AccountUtils {


    /**
     * Checks if passed {@link Account} is a Telekom account
     *
     * @param context Application context required to obtain package name
     * @param account The account to check if is telekom
     * @return true if account is a Telekom account or if context or account is null, otherwise false
     */
    public static boolean isTelekomAccount(Context context, Account account) {
        // A null context or account counts as Telekom, which makes Telekom the default
        // classification for missing input.
        if (context == null || account == null) {
            return true;
        }

        String expectedType = context.getPackageName();
        return account.type != null && account.type.equals(expectedType);
    }


    /**
     * Checks if passed {@link Account} is a third party account
     *
     * @param context Application context required to obtain the third party account type
     * @param account The account to check if is thirdparty
     * @return true if account is a third party or Google account, otherwise false
     */
    public static boolean isThirdPartyAccount(Context context, Account account) {
        // The expected type comes from a string resource. The context must be non-null here,
        // unlike in isTelekomAccount.
        String expectedType = context.getString(R.string.thirdparty_account_type);
        return account != null && (account.type.equals(expectedType) || isGmailAccount(account));
    }


    /**
     * Checks if passed {@link Account} is a Google account
     */
    public static boolean isGmailAccount(Account account) {
        return account != null && "com.google".equals(account.type);
    }


    public static boolean isGmailAccount(String emailAddress) {
        // Matches on substrings, so any address containing "@gmail" or "@googlemail" anywhere is
        // accepted.
        return emailAddress != null && (emailAddress.contains("@gmail") || emailAddress.contains("@googlemail"));
    }
}
