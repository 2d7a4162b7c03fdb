/*
 * Fetches campaign dialog information by forwarding a single suspending call to a remote API.
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import app.remote.CampaignDialogApi;
import kotlin.coroutines.Continuation;

public final class CampaignDialogRepositoryImpl implements CampaignDialogSource {

    public final CampaignDialogApi campaignRemoteDataSource;

    public CampaignDialogRepositoryImpl(final CampaignDialogApi remoteDataSource) {
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        this.campaignRemoteDataSource = remoteDataSource;
    }

    @Override
    public Object getCampaignDialogInfo(final Continuation<?> continuation) {
        return campaignRemoteDataSource.getCampaignDialogInfo(continuation);
    }
}
