/*
 * Implements StorageApi by forwarding the account id and the Continuation to the injected ISpica
 * and returning its result or suspension marker unchanged.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.api.ISpica;

import kotlin.coroutines.Continuation;

public final class StorageRemote implements StorageApi {
    public final ISpica spica;

    public StorageRemote(ISpica spica) {
        this.spica = spica;
    }

    @Override // app.remote.StorageApi
    public Object getStorageInfo(AccountId accountId, Continuation continuation) {
        return this.spica.getStorageInfo(accountId, continuation);
    }
}
