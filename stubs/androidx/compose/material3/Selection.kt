// Stand-in for Material 3 Compose (androidx.compose.material3): checkboxes, switches and radio
// buttons, emitted as clickable nodes with their state.
@file:JvmName("CheckboxKt")

package androidx.compose.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

@Immutable
class CheckboxColors

@Immutable
class SwitchColors

@Immutable
class RadioButtonColors

object CheckboxDefaults {
    /**
     * Every argument is ignored and an empty CheckboxColors comes back, while Material 3 fills in
     * the theme's colours for any left unspecified.
     */
    @Composable
    fun colors(checkedColor: Color = Color.Unspecified, uncheckedColor: Color = Color.Unspecified, checkmarkColor: Color = Color.Unspecified,
               disabledCheckedColor: Color = Color.Unspecified, disabledUncheckedColor: Color = Color.Unspecified,
               disabledIndeterminateColor: Color = Color.Unspecified) = CheckboxColors()
}

object SwitchDefaults {
    /**
     * Every argument is ignored here as well; Material 3 builds the switch's thumb, track, border
     * and icon colours from them and the theme.
     */
    @Composable
    fun colors(
        checkedThumbColor: Color = Color.Unspecified,
        checkedTrackColor: Color = Color.Unspecified,
        checkedBorderColor: Color = Color.Unspecified,
        checkedIconColor: Color = Color.Unspecified,
        uncheckedThumbColor: Color = Color.Unspecified,
        uncheckedTrackColor: Color = Color.Unspecified,
        uncheckedBorderColor: Color = Color.Unspecified,
        uncheckedIconColor: Color = Color.Unspecified,
        disabledCheckedThumbColor: Color = Color.Unspecified,
        disabledCheckedTrackColor: Color = Color.Unspecified,
        disabledCheckedBorderColor: Color = Color.Unspecified,
        disabledCheckedIconColor: Color = Color.Unspecified,
        disabledUncheckedThumbColor: Color = Color.Unspecified,
        disabledUncheckedTrackColor: Color = Color.Unspecified,
        disabledUncheckedBorderColor: Color = Color.Unspecified,
        disabledUncheckedIconColor: Color = Color.Unspecified
    ) = SwitchColors()
}

object RadioButtonDefaults {
    /** The instance under the short name that the decompiled Java callers use. */
    @JvmField
    val a: RadioButtonDefaults = this

    /** The stability flags of the object, under their short name. */
    const val b: Int = 0

    @Composable
    fun colors(selectedColor: Color = Color.Unspecified, unselectedColor: Color = Color.Unspecified,
               disabledSelectedColor: Color = Color.Unspecified, disabledUnselectedColor: Color = Color.Unspecified) = RadioButtonColors()

    /** colors under its short name, the colours as Color's long value. */
    @Composable
    fun b(selectedColor: Long, unselectedColor: Long, disabledSelectedColor: Long = Color.Unspecified.value.toLong(),
          disabledUnselectedColor: Long = Color.Unspecified.value.toLong()): RadioButtonColors =
        colors(Color(selectedColor.toULong()), Color(unselectedColor.toULong()), Color(disabledSelectedColor.toULong()), Color(disabledUnselectedColor.toULong()))
}

private fun Modifier.toggle(state: ToggleableState, enabled: Boolean, role: Role, onClick: (() -> Unit)?): Modifier =
    this.semantics(mergeDescendants = true) {
        this.role = role
        toggleableState = state
        if (onClick != null) onClick { if (enabled) onClick(); enabled }
        if (!enabled) disabled()
    }

@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = CheckboxDefaults.colors(),
    interactionSource: MutableInteractionSource? = null
) {
    // Draws nothing and never uses colors or interactionSource; only the toggle semantics remain,
    // while Material 3 draws the box and check mark.
    Box(modifier.toggle(ToggleableState(checked), enabled, Role.Checkbox, onCheckedChange?.let { { it(!checked) } }))
}

@Composable
fun TriStateCheckbox(
    state: ToggleableState,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = CheckboxDefaults.colors(),
    interactionSource: MutableInteractionSource? = null
) {
    Box(modifier.toggle(state, enabled, Role.Checkbox, onClick))
}

@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: SwitchColors = SwitchDefaults.colors(),
    interactionSource: MutableInteractionSource? = null
) {
    // thumbContent, colors and interactionSource are never used, so no thumb or track is drawn,
    // unlike Material 3.
    Box(modifier.toggle(ToggleableState(checked), enabled, Role.Switch, onCheckedChange?.let { { it(!checked) } }))
}

@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: RadioButtonColors = RadioButtonDefaults.colors(),
    interactionSource: MutableInteractionSource? = null
) {
    Box(modifier.semantics(mergeDescendants = true) {
        role = Role.RadioButton
        this.selected = selected
        if (onClick != null) onClick { if (enabled) onClick(); enabled }
        if (!enabled) disabled()
    })
}

/** A ripple shown on press; the stand-in draws none. */
fun ripple(bounded: Boolean = true, radius: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp.Unspecified, color: Color = Color.Unspecified):
    androidx.compose.foundation.Indication = object : androidx.compose.foundation.Indication {}
