package app.mail.header

import androidx.compose.ui.focus.FocusRequester

/** Asks for focus; a requester not attached to anything yet is logged instead of throwing. */
fun FocusRequester.requestFocusSafely() = FocusRequestHelper.requestFocusSafely(this)
