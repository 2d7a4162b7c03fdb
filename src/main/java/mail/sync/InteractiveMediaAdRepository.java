package mail.sync;

import mail.model2.InteractiveMediaAdRequest;
import kotlin.coroutines.Continuation;

import java.io.Closeable;

/**
 * Closeable, although the implementation shown above releases nothing.
 */
public interface InteractiveMediaAdRepository extends Closeable {

    Object getInteractiveMediaAd(final boolean verifyAdFormat, final InteractiveMediaAdRequest request, final Continuation<?> continuation);

}
