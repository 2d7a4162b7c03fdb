/*
 * Declares suspending calls that read an account's preferences and its product and user group
 * info, and that set two specific string preferences.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;

import kotlin.coroutines.Continuation;

public interface PreferencesApi {
    Object getPreferences(AccountId accountId, Continuation continuation);

    Object getProductAndUserGroupInfo(AccountId accountId, Continuation continuation);

    Object setAdvertisingType(AccountId accountId, String str, Continuation continuation);

    Object setSendRealName(AccountId accountId, String str, Continuation continuation);
}
