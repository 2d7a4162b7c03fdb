package app.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

/** A focus requester that stays the same across recompositions. */
@Composable
fun rememberFocusRequester(): FocusRequester = remember { FocusRequester() }
