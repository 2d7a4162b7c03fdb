@file:JvmName("FocusRequests")

package app.mail.header

import androidx.compose.ui.focus.FocusRequester

/**
 * Asks for the focus without failing when the requester is not attached yet (see
 * [FocusRequestHelper.requestFocusSafely]).
 */
fun FocusRequester.requestFocusSafely() = FocusRequestHelper.requestFocusSafely(this)

/** [requestFocusSafely] with the requester as its argument. */
@JvmName("requestFocusSafelyOf")
fun requestFocusSafely(focusRequester: FocusRequester) = FocusRequestHelper.requestFocusSafely(focusRequester)
