// Stand-in for Compose UI (androidx.compose.ui.platform): the platform services that a composition
// hands down: density, focus, keyboard, clipboard, links.
@file:JvmName("CompositionLocalsKt")

package androidx.compose.ui.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** Shows and hides the soft keyboard; the stand-in has none. */
interface SoftwareKeyboardController {
    fun show()
    fun hide()
}

/** The clipboard. */
interface ClipboardManager {
    fun setText(annotatedString: AnnotatedString)

    fun getText(): AnnotatedString?
    fun hasText(): Boolean = getText()?.isNotEmpty() == true
}

/** Opens links. */
interface UriHandler {
    fun openUri(uri: String)
}

/** A clipboard on Android's clipboard service. */
class AndroidClipboardManager(context: android.content.Context) : ClipboardManager {
    private val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

    override fun setText(annotatedString: AnnotatedString) {
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("plain text", annotatedString.text))
    }

    override fun getText(): AnnotatedString? =
        clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.let { AnnotatedString(it.toString()) }
}

/** Opens links with an ACTION_VIEW intent. */
class AndroidUriHandler(private val context: android.content.Context) : UriHandler {
    override fun openUri(uri: String) {
        context.startActivity(
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

internal object NoKeyboard : SoftwareKeyboardController {
    override fun show() {}
    override fun hide() {}
}

/**
 * When no density is provided, this stub gives a density of 1. Compose UI throws instead.
 */
val LocalDensity: ProvidableCompositionLocal<Density> = staticCompositionLocalOf { Density(1f) }

/** [LocalClipboardManager] under its short name. */
@JvmName("d")
fun shortLocalClipboardManager(): ProvidableCompositionLocal<ClipboardManager> = LocalClipboardManager

/** [LocalDensity] under its short name. */
@JvmName("e")
fun shortLocalDensity(): ProvidableCompositionLocal<Density> = LocalDensity

/** [LocalFocusManager] under its short name. */
@JvmName("f")
fun shortLocalFocusManager(): ProvidableCompositionLocal<FocusManager> = LocalFocusManager

/**
 * When no focus manager is provided, this stub gives FocusManager.None. Compose UI throws instead.
 */
val LocalFocusManager: ProvidableCompositionLocal<FocusManager> = staticCompositionLocalOf { FocusManager.None }

val LocalSoftwareKeyboardController: ProvidableCompositionLocal<SoftwareKeyboardController?> =
    staticCompositionLocalOf { NoKeyboard }

val LocalClipboardManager: ProvidableCompositionLocal<ClipboardManager> =
    staticCompositionLocalOf { error("CompositionLocal LocalClipboardManager not present") }

val LocalUriHandler: ProvidableCompositionLocal<UriHandler> =
    staticCompositionLocalOf { error("CompositionLocal LocalUriHandler not present") }

/**
 * When no layout direction is provided, this stub gives left-to-right. Compose UI throws instead.
 */
val LocalLayoutDirection: ProvidableCompositionLocal<LayoutDirection> = staticCompositionLocalOf { LayoutDirection.Ltr }

val LocalInspectionMode: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }
