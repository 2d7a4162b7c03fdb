/*
 * Implements InteractiveAdApi by forwarding the flag, the request and the Continuation unchanged
 * to the injected IAdvertisement, so the result and any suspension come from that library.
 */
package app.remote;

import de.meldalio.mail.advertisement.api.IAdvertisement;

import mail.model2.InteractiveMediaAdRequest;

import kotlin.coroutines.Continuation;

public final class InteractiveAdRemote implements InteractiveAdApi {
    /**
     * The only collaborator; the class keeps no other state.
     */
    public final IAdvertisement advertisement;

    public InteractiveAdRemote(IAdvertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override // app.remote.InteractiveAdApi
    public Object getInteractiveMediaAd(boolean z, InteractiveMediaAdRequest interactiveMediaAdRequest, Continuation continuation) {
        return this.advertisement.getInteractiveMediaAd(z, interactiveMediaAdRequest, continuation);
    }
}
