package mail.sync

import app.loadstate.LoadResult
import mail.model2.Advertisement
import mail.model2.InteractiveMediaAdRequest
import java.io.Closeable

/**
 * Closeable, although the implementation shown above releases nothing. The call is suspending: it
 * returns its result or the coroutine suspension marker.
 */
interface InteractiveMediaAdRepository : Closeable {

    suspend fun getInteractiveMediaAd(verifyAdFormat: Boolean, request: InteractiveMediaAdRequest): LoadResult<Advertisement>

}
