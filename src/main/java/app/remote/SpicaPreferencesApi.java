/*
 * Implements PreferencesApi over ISpica. The two reads forward directly, while each setter maps
 * onto the generic setPreference call with its own fixed key and value type. Callers therefore
 * pass only the value string.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.api.ISpica;

import mail.model2.PreferenceValueType;

import kotlin.coroutines.Continuation;

public final class SpicaPreferencesApi implements PreferencesApi {
    public final ISpica spica;

    public SpicaPreferencesApi(ISpica spica) {
        this.spica = spica;
    }

    @Override // app.remote.PreferencesApi
    public Object getPreferences(AccountId accountId, Continuation continuation) {
        return this.spica.getPreferences(accountId, continuation);
    }

    @Override // app.remote.PreferencesApi
    public Object getProductAndUserGroupInfo(AccountId accountId, Continuation continuation) {
        return this.spica.getProductAndUserGroupInfo(accountId, continuation);
    }

    @Override // app.remote.PreferencesApi
    public Object setAdvertisingType(AccountId accountId, String str, Continuation continuation) {
        // Key and type are fixed here, so changing either changes which preference ISpica writes
        // for every caller.
        return this.spica.setPreference(accountId, "email.advertising.type", str, PreferenceValueType.STRING_VALUE, continuation);
    }

    @Override // app.remote.PreferencesApi
    public Object setSendRealName(AccountId accountId, String str, Continuation continuation) {
        // Uses TEXT_VALUE, whereas setAdvertisingType uses STRING_VALUE; the two setters differ
        // only in key and value type.
        return this.spica.setPreference(accountId, "lisa.send.realname", str, PreferenceValueType.TEXT_VALUE, continuation);
    }
}
