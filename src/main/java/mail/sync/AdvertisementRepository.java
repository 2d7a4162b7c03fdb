/*
 * Fetches interactive media ads by passing the refresh flag and the request unchanged to a remote
 * ad API and returning whatever that call yields.
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import app.remote.InteractiveAdApi;
import mail.model2.InteractiveMediaAdRequest;
import kotlin.coroutines.Continuation;

public final class AdvertisementRepository implements InteractiveMediaAdRepository {

    public final InteractiveAdApi advertisementRemoteSource;

    public AdvertisementRepository(final InteractiveAdApi advertisementRemoteSource) {
        Intrinsics.checkNotNullParameter(advertisementRemoteSource, "advertisementRemoteSource");
        this.advertisementRemoteSource = advertisementRemoteSource;
    }

    @Override
    public Object getInteractiveMediaAd(final boolean shouldRefresh, final InteractiveMediaAdRequest request, final Continuation continuation) {
        return advertisementRemoteSource.getInteractiveMediaAd(shouldRefresh, request, continuation);
    }

    /**
     * Has no body, so closing this repository does not touch the remote source.
     */
    @Override
    public void close() {
    }
}
