/*
 * Declares one suspending call that requests an interactive media ad, taking a boolean flag and a
 * request object.
 */
package app.remote;

import mail.model2.InteractiveMediaAdRequest;

import kotlin.coroutines.Continuation;

public interface InteractiveAdApi {
    Object getInteractiveMediaAd(boolean z, InteractiveMediaAdRequest interactiveMediaAdRequest, Continuation continuation);
}
