/*
 * Key predicate that returns true only for D-pad left or right, compared by native Android key
 * code; every other key yields false.
 */
package app.mail.detail

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode

internal object DpadKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean =
        keyEvent.key.nativeKeyCode == NativeKeyEvent.KEYCODE_DPAD_LEFT ||
            keyEvent.key.nativeKeyCode == NativeKeyEvent.KEYCODE_DPAD_RIGHT
}
