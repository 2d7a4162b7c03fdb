package app.util

import android.util.Base64

/**
 * Text encodings of binary data.
 */
object EncodingUtils {
    /** The bytes as Base64 text without line breaks. */
    @JvmStatic
    fun encodeBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
