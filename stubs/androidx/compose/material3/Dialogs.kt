// Stand-in for Material 3 Compose (androidx.compose.material3): alert dialogs, menus, app bars,
// bottom sheets and navigation drawers, emitted in place as nodes holding their content.
@file:JvmName("AndroidAlertDialog_androidKt")

package androidx.compose.material3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: @Composable (() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    title: @Composable (() -> Unit)? = null,
    text: @Composable (() -> Unit)? = null,
    shape: Shape = RectangleShape,
    containerColor: Color = Color.Unspecified,
    iconContentColor: Color = Color.Unspecified,
    titleContentColor: Color = Color.Unspecified,
    textContentColor: Color = Color.Unspecified,
    tonalElevation: Dp = Dp(0f),
    properties: DialogProperties = DialogProperties()
) {
    // Shape, colours and tonal elevation are ignored. The parts go into a plain column with the
    // buttons in a row, while Material 3 styles them from the theme.
    Dialog(onDismissRequest, properties) {
        Column(modifier) {
            icon?.invoke()
            title?.invoke()
            text?.invoke()
            Row {
                dismissButton?.invoke()
                confirmButton()
            }
        }
    }
}

@Composable
fun BasicAlertDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) {
    Dialog(onDismissRequest, properties) { Box(modifier) { content() } }
}

@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(Dp(0f), Dp(0f)),
    scrollState: ScrollState? = null,
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit
) {
    if (expanded) {
        Popup(onDismissRequest = onDismissRequest, properties = properties) { Column(modifier) { content() } }
    }
}

@Composable
fun DropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true,
    colors: Any? = null,
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource? = null
) {
    Row(modifier.clickable(enabled = enabled, onClick = onClick)) {
        leadingIcon?.invoke()
        text()
        trailingIcon?.invoke()
    }
}

/** The colours of a top app bar. */
@Immutable
class TopAppBarColors

/** How a top app bar scrolls with the content. */
interface TopAppBarScrollBehavior

object TopAppBarDefaults {
    @Composable
    fun topAppBarColors(
        containerColor: Color = Color.Unspecified,
        scrolledContainerColor: Color = Color.Unspecified,
        navigationIconContentColor: Color = Color.Unspecified,
        titleContentColor: Color = Color.Unspecified,
        actionIconContentColor: Color = Color.Unspecified
    ) = TopAppBarColors()

    /**
     * These are zero insets here, while Material 3 pads the bar by the system bars' insets.
     */
    val windowInsets: WindowInsets @Composable get() = WindowInsets(0, 0, 0, 0)
}

@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    Row(modifier) {
        navigationIcon()
        title()
        actions()
    }
}

/**
 * The title is not centred here; this is the same row as TopAppBar.
 */
@Composable
fun CenterAlignedTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null
) = TopAppBar(title, modifier, navigationIcon, actions, windowInsets, colors, scrollBehavior)

/** The state of a bottom sheet. */
@Stable
class SheetState(val skipPartiallyExpanded: Boolean = false) {
    // show, hide and expand set this at once with no animation, and skipPartiallyExpanded has no
    // effect, unlike Material 3's sheet.
    var isVisible by mutableStateOf(true)
        private set

    suspend fun show() {
        isVisible = true
    }

    suspend fun hide() {
        isVisible = false
    }

    suspend fun expand() {
        isVisible = true
    }
}

@Composable
fun rememberModalBottomSheetState(skipPartiallyExpanded: Boolean = false, confirmValueChange: (Any) -> Boolean = { true }): SheetState =
    remember { SheetState(skipPartiallyExpanded) }

@Composable
fun ModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    shape: Shape = RectangleShape,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    tonalElevation: Dp = Dp(0f),
    scrimColor: Color = Color.Unspecified,
    dragHandle: @Composable (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    if (sheetState.isVisible) {
        Dialog(onDismissRequest) { Column(modifier) { content() } }
    }
}

enum class DrawerValue { Closed, Open }

/** The state of a navigation drawer. */
@Stable
class DrawerState(initialValue: DrawerValue, val confirmStateChange: (DrawerValue) -> Boolean = { true }) {
    /** The state in the shape of its default-arguments call that the decompiled Java callers use. */
    constructor(initialValue: DrawerValue, confirmStateChange: ((DrawerValue) -> Boolean)?, mask: Int, marker: Any?) :
        this(initialValue, if (mask and 2 != 0 || confirmStateChange == null) { _: DrawerValue -> true } else confirmStateChange)

    var currentValue by mutableStateOf(initialValue)
        private set
    val isOpen: Boolean get() = currentValue == DrawerValue.Open
    val isClosed: Boolean get() = currentValue == DrawerValue.Closed
    val targetValue: DrawerValue get() = currentValue
    // This is always false, and targetValue is the current value, because open, close and snapTo
    // change the state at once, while Material 3 animates them.
    val isAnimationRunning: Boolean get() = false

    suspend fun open() {
        currentValue = DrawerValue.Open
    }

    suspend fun close() {
        currentValue = DrawerValue.Closed
    }

    suspend fun snapTo(targetValue: DrawerValue) {
        currentValue = targetValue
    }
}

@Composable
fun rememberDrawerState(initialValue: DrawerValue, confirmStateChange: (DrawerValue) -> Boolean = { true }): DrawerState =
    remember { DrawerState(initialValue, confirmStateChange) }

@Composable
fun ModalNavigationDrawer(
    drawerContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    gesturesEnabled: Boolean = true,
    scrimColor: Color = Color.Unspecified,
    content: @Composable () -> Unit
) {
    // There is no scrim and no drag gesture, since scrimColor and gesturesEnabled are ignored. The
    // drawer is just drawn over the content while it is open.
    Box(modifier) {
        content()
        if (drawerState.isOpen) drawerContent()
    }
}

@Composable
fun ModalDrawerSheet(
    modifier: Modifier = Modifier,
    drawerShape: Shape = RectangleShape,
    drawerContainerColor: Color = Color.Unspecified,
    drawerContentColor: Color = Color.Unspecified,
    drawerTonalElevation: Dp = Dp(0f),
    windowInsets: WindowInsets = WindowInsets(0, 0, 0, 0),
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier) { content() }
}
