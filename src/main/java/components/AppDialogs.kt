package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.uicommon.composable.AppDialogKt

/**
 * The folder list's dialog with a question, laid out by the app's dialog. The button titled
 * [positiveButtonTitle] calls [onNegativeDismiss] with whether the checkbox is ticked; the one
 * titled [negativeButtonTitle], a tap outside and back call [onPositiveDismiss]. Without
 * [negativeButtonTitle] there is one button; the checkbox, starting at [isCheckboxChecked], is
 * shown only when that is given.
 */
@Composable
fun AppDialog(
    modifier: Modifier = Modifier,
    title: String,
    question: String,
    positiveButtonTitle: String,
    negativeButtonTitle: String? = null,
    isCheckboxChecked: Boolean? = null,
    checkboxText: String? = null,
    onNegativeDismiss: (Boolean) -> Unit = {},
    onPositiveDismiss: () -> Unit = {},
) {
    MessageDialog(
        modifier, title, question, positiveButtonTitle, negativeButtonTitle, isCheckboxChecked, checkboxText,
        onNegativeDismiss, { onPositiveDismiss() }, currentComposer,
    )
}

/**
 * The mail list's dialog with a message, laid out by the app's dialog: the confirming button calls
 * [onConfirm] with whether the checkbox is ticked; the dismissing one (shown when
 * [dismissButtonText] is given), a tap outside and back call [onDismiss]. The checkbox, starting
 * at [isCheckboxChecked], is shown only when that is given.
 */
@Composable
fun AppAlertDialog(
    title: String,
    message: String,
    confirmButtonText: String,
    dismissButtonText: String? = null,
    isCheckboxChecked: Boolean? = null,
    checkboxText: String? = null,
    onConfirm: (Boolean) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    MessageDialog(
        Modifier, title, message, confirmButtonText, dismissButtonText, isCheckboxChecked, checkboxText,
        onConfirm, { onDismiss() }, currentComposer,
    )
}

/**
 * A dialog around an input: [iconComposable] (the field) below the [title]; the button titled
 * [positiveButtonTitle], allowed while [isPositiveButtonEnabled], calls [onPositiveDismiss], and
 * the one titled [negativeButtonTitle], a tap outside and back call [onNegativeDismiss].
 */
@Composable
fun AppInputDialog(
    modifier: Modifier = Modifier,
    title: String,
    positiveButtonTitle: String,
    onPositiveDismiss: () -> Unit,
    negativeButtonTitle: String,
    onNegativeDismiss: () -> Unit,
    isPositiveButtonEnabled: Boolean = true,
    iconComposable: @Composable () -> Unit,
) {
    // Left to their defaults: the title's content description, the icon, the centred title, the
    // checkbox and the third button.
    @Suppress("UNCHECKED_CAST")
    AppDialogKt.AppContentDialog(
        modifier, title, null, null, false, null, null, positiveButtonTitle, { _: Any? -> onPositiveDismiss() },
        negativeButtonTitle, true, { _: Any? -> onNegativeDismiss() }, true, null, null, isPositiveButtonEnabled, false,
        iconComposable as (Composer, Int) -> Unit, currentComposer, 0, 0,
        0x4 or 0x8 or 0x10 or 0x20 or 0x40 or 0x2000 or 0x4000 or 0x10000,
    )
}

/** Hands a dialog with a message, one or two buttons and an optional checkbox on to the app's dialog. */
private fun MessageDialog(
    modifier: Modifier,
    title: String,
    message: String,
    confirmText: String,
    dismissText: String?,
    checkboxChecked: Boolean?,
    checkboxText: String?,
    onConfirm: (Boolean) -> Unit,
    onDismiss: (Boolean) -> Unit,
    composer: Composer,
) {
    // Left to their defaults: the content descriptions, the third button and the description's
    // click; the dismiss button and the checkbox too when not given.
    var defaults = 0x4 or 0x10 or 0x80 or 0x4000 or 0x8000 or 0x10000
    if (dismissText == null) defaults = defaults or 0x40
    if (checkboxChecked == null || checkboxText == null) defaults = defaults or 0x100 or 0x200
    AppDialogKt.AppDialog(
        modifier, title, null, message, null, confirmText, dismissText, null, checkboxChecked, checkboxText,
        { checked: Any? -> onConfirm(checked == true) }, true, { checked: Any? -> onDismiss(checked == true) }, true,
        null, false, null, composer, 0, 0, defaults,
    )
}
