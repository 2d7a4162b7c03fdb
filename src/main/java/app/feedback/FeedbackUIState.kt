/*
 * Holds the feedback screen's loading flag and the pending external link.
 */
package app.feedback

import android.net.Uri

internal data class FeedbackUIState(
    val isLoading: Boolean = false,
    val externalUri: Uri? = null
)
