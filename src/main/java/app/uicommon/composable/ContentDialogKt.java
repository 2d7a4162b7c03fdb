package app.uicommon.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The app's dialog with a composed body, under the name and argument order the migration screen
 * and the sender details dialog use. It is AppDialogKt.AppContentDialog with the arguments in
 * another order: the defaults mask is moved to AppContentDialog's positions, so that each left-out
 * argument takes AppContentDialog's own default.
 */
public abstract class ContentDialogKt {

    /**
     * Shows the dialog. Bit i of defaults set leaves the i-th argument at its default. No caller
     * fills the first composable slot, so it is not shown.
     */
    public static final void ContentDialog(Function2 header, String title, Modifier modifier, Function2 icon,
            boolean centeredTitle, String titleContentDescription, String checkboxText, String confirmText,
            Function1 onConfirm, String dismissText, boolean dismissOnClickOutside, Function1 onDismiss,
            boolean dismissOnBackPress, Function1 onThirdButton, String thirdButtonText, boolean confirmEnabled,
            boolean dismissViaThirdButton, Function2 content, Composer composer, int changed, int changed1,
            int defaults) {
        // AppContentDialog's position of each of this method's arguments, -1 for the unused slot.
        int[] positions = {-1, 1, 0, 3, 4, 2, 6, 7, 8, 9, 10, 11, 12, 14, 13, 15, 16, 17};
        // The checkbox's state is not among these arguments: it keeps its default.
        int mapped = 1 << 5;
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] >= 0 && (defaults & (1 << i)) != 0) {
                mapped |= 1 << positions[i];
            }
        }
        // The change flags follow this method's positions, so none are handed on: AppContentDialog
        // compares every argument itself.
        AppDialogKt.AppContentDialog(modifier, title, titleContentDescription, icon, centeredTitle, null, checkboxText,
                confirmText, onConfirm, dismissText, dismissOnClickOutside, onDismiss, dismissOnBackPress,
                thirdButtonText, onThirdButton, confirmEnabled, dismissViaThirdButton, content, composer, 0, 0, mapped);
    }
}
