package app.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

/** The back key runs [action] and is consumed; other keys pass on. */
fun Modifier.onBackKeyPressed(action: () -> Unit): Modifier = onKeyEvent { event: KeyEvent ->
    if (event.type == KeyEventType.KeyDown && event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
        action()
        true
    } else {
        false
    }
}
