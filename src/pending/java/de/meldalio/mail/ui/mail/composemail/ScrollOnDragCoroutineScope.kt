/*
 * Pointer-input handler that waits for taps. On each tap it launches a coroutine in the given
 * scope that calls requestScroll on mailSettings.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import settings.MailSettings

class ScrollOnDragCoroutineScope(val scope: CoroutineScope, private val mailSettings: MailSettings) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(onTap  = { _ ->
            scope.launch {
                mailSettings.requestScroll()
            }
        })
    }

}
