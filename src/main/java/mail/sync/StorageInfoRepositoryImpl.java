/*
 * Serves storage info for an account. The constructor hands the local MailStorage source to
 * CrudRepositoryBase and keeps the StorageApi source for itself. getStorageInfo delegates to the
 * remote source alone and returns its suspending result unchanged.
 */
package mail.sync;

import app.loadstate.LoadResult;
import de.meldalio.mail.common.AccountId;
import mail.model2.StorageInfoEntity;

import kotlin.jvm.internal.Intrinsics;

import app.remote.StorageApi;
import account3.MailStorage;

public final class StorageInfoRepositoryImpl extends CrudRepositoryBase<StorageInfoEntity> implements StorageInfoRepository {
    public final StorageApi remoteDatasource;

    public StorageInfoRepositoryImpl(MailStorage localStorageInfoDatasource, StorageApi remoteStorageInfoDatasource) {
        // Java requires the super call first, so a null local source reaches the base constructor
        // before the null check below can run.
        super(localStorageInfoDatasource);
        Intrinsics.checkNotNullParameter(localStorageInfoDatasource, "localStorageInfoDatasource");
        Intrinsics.checkNotNullParameter(remoteStorageInfoDatasource, "remoteStorageInfoDatasource");
        this.remoteDatasource = remoteStorageInfoDatasource;
    }

    @Override // mail.sync.StorageInfoRepository
    public Object getStorageInfo(AccountId accountId, kotlin.coroutines.Continuation<? super LoadResult<StorageInfoEntity>> continuation) {
        // Passes the continuation through, so the caller suspends on the remote call; the local
        // source is not consulted here.
        return this.remoteDatasource.getStorageInfo(accountId, continuation);
    }
}
