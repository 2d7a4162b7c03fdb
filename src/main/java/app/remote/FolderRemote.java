/*
 * Implements FolderApi by forwarding each folder operation one-to-one to the ISpica instance given
 * at construction, keeping argument order and the Continuation unchanged. The class holds no state
 * besides that reference, so results, failures and suspension all come from ISpica.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.api.ISpica;

import kotlin.coroutines.Continuation;

public final class FolderRemote implements FolderApi {
    /**
     * Every method forwards to this reference, so a null here fails on the first call.
     */
    public final ISpica spicaApi;

    public FolderRemote(ISpica spicaApi) {
        this.spicaApi = spicaApi;
    }

    @Override // app.remote.FolderApi
    public Object createNewFolder(AccountId accountId, String str, Continuation continuation) {
        return this.spicaApi.createNewFolder(accountId, str, continuation);
    }

    @Override // app.remote.FolderApi
    public Object deleteFolder(AccountId accountId, String str, Continuation continuation) {
        return this.spicaApi.deleteFolder(accountId, str, continuation);
    }

    @Override // app.remote.FolderApi
    public Object getFolders(AccountId accountId, int i, String str, Continuation continuation) {
        return this.spicaApi.getFolders(accountId, i, str, continuation);
    }

    @Override // app.remote.FolderApi
    public Object renameFolder(AccountId accountId, String str, String str2, Continuation continuation) {
        return this.spicaApi.renameFolder(accountId, str, str2, continuation);
    }

    @Override // app.remote.FolderApi
    public Object resyncFolder(AccountId accountId, String str, int i, long j, Continuation continuation) {
        return this.spicaApi.resyncFolder(accountId, str, i, j, continuation);
    }
}
