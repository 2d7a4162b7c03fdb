package bottomsheet

import androidx.compose.runtime.mutableStateOf

/**
 * The bottom sheet for a link in a read mail: a tap or a long press on the link opens it with the
 * link's address; closing it clears the address.
 */
class BottomSheetController {
    private val openUrl = mutableStateOf<String?>(null)

    /** The address shown, or null while the sheet is closed or shows a mail address. */
    val url: String?
        get() = openUrl.value?.takeUnless { it.startsWith(MAILTO) }

    fun onTap(url: String) {
        openUrl.value = url
    }

    fun onLongPress(url: String) {
        openUrl.value = url
    }

    fun close() {
        openUrl.value = null
    }

    /** The mail address of a tapped mailto link, which the sheet offers to write to or copy. */
    val title: String?
        get() = openUrl.value?.takeIf { it.startsWith(MAILTO) }?.removePrefix(MAILTO)?.substringBefore('?')

    private companion object {
        const val MAILTO = "mailto:"
    }
}
