package filetype

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Reads what the compose screen needs to know about a picked file through the app's context, on
 * the IO dispatcher that it is given.
 */
class FileTypeDetector(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher
)
