// Stand-in for Compose UI (androidx.compose.ui.state): the state of a checkbox-like node.
package androidx.compose.ui.state

enum class ToggleableState { On, Off, Indeterminate }

fun ToggleableState(value: Boolean): ToggleableState = if (value) ToggleableState.On else ToggleableState.Off
