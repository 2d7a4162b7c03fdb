/*
 * Builds the app's top bar on the Material 3 TopAppBar: a title area, one navigation button and a
 * row of action buttons with an overflow menu. TopAppBar fills the title slot with either a search
 * field or the title, subtitle and an optional subtitle dropdown. It picks the back, check or
 * drawer button for the navigation slot and hands the actions, with search put first when enabled,
 * to AppBarActions. That function splits them into visible icon buttons and overflow menu entries.
 * In both functions a remembered focus map and per-button press flags decide when a control takes
 * the FocusHighlight background.
 */
@file:JvmName("TopAppBarKt")

package app.uicommon.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout

import app.config.FeatureFlags
import ui.dimens
import app.ui.modifiers.iconSize
import app.ui.modifiers.onDpadCenterKey
import app.ui.modifiers.onEnterKey
import app.uicommon.resources.R
import app.uicommon.sheet.SheetMode
import app.search.SearchParameters
import components.AppDivider
import app.uicommon.theme.FocusHighlight
import app.uicommon.theme.topAppBarTitleStyle

import kotlinx.coroutines.launch

/**
 * Callers drive the bar through parameters. When sheetState.mode is Open the title becomes a
 * search field. When items has more than one entry the subtitle opens a menu that reports the
 * chosen item through onItemSelected. When onBackClick is set the back button is shown and also
 * handles the system back key while backHandlerEnabled is true. focusRequester goes on the back or
 * check button, whichever is shown, and focusRequester2 goes on the drawer button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: String? = null,
    titleDescription: String? = null,
    subtitle: String? = null,
    onBackClick: (() -> Unit)? = null,
    backHandlerEnabled: Boolean = true,
    onCheckClick: (() -> Unit)? = null,
    onItemSelected: ((String) -> Unit)? = null,
    items: SnapshotStateList<String> = SnapshotStateList(),
    showDrawer: Boolean = true,
    actions: SnapshotStateList<AppBarAction> = SnapshotStateList(),
    shiftMenuLeft: Boolean = false,
    sheetState: SearchParameters = SearchParameters(),
    keepSearchVisible: Boolean = false,
    hyphenateTitle: Boolean = false,
    focusRequester: FocusRequester = FocusRequester(),
    focusRequester2: FocusRequester = FocusRequester(),
    backFocused: Boolean = false,
) {
    // Read from a composition local provided higher up; only open, close and isOpen are used here.
    val drawerState = LocalDrawerState.current
    // Tied to this composable's lifetime, so drawer open and close coroutines launched from clicks
    // or the back handler are cancelled when the bar leaves composition.
    val scope = rememberCoroutineScope()
    // Focus state of the app bar controls, keyed by control name
    val focusMap = remember { mutableStateMapOf<String, Boolean>() }

    // Fully qualified because this function is also named TopAppBar; without the package prefix
    // the call would resolve to itself.
    androidx.compose.material3.TopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The search field replaces the whole title and subtitle while the sheet is open,
                // so none of the heading semantics below apply in that mode.
                if (sheetState.mode == SheetMode.Open) {
                    SearchTextField(
                        Modifier
                            .height(40.dp)
                            .padding(end = 8.dp)
                            .fillMaxWidth(),
                        sheetState.query,
                        sheetState.onQueryChange,
                        sheetState.onClose,
                        { sheetState.onSearch() },
                    )
                } else {
                    // Builds the spoken text for the merged title block. With items present, the
                    // selection wording wraps the subtitle and an empty string is used when
                    // subtitle is null. Otherwise an explicit titleDescription wins.
                    val description = if (items.any()) {
                        stringResource(R.string.app_bar_selection_description, subtitle ?: "")
                    } else {
                        titleDescription
                            ?: if (onBackClick != null && title != null && subtitle != null) {
                                // Example: title "Inbox", subtitle "3 new", a back handler and no
                                // titleDescription give the combined title-and-subtitle string.
                                // The same values without onBackClick fall to the subtitle-only
                                // branch, so the title is not spoken.
                                stringResource(R.string.app_bar_title_subtitle_description, title, subtitle)
                            } else if (subtitle != null) {
                                stringResource(R.string.app_bar_subtitle_description, subtitle)
                            } else {
                                // With no subtitle, the title itself is read, or nothing when the
                                // title is also null.
                                title ?: ""
                            }
                    }
                    // Merging the descendants makes the title and subtitle one heading node. Their
                    // own semantics are cleared below, so only the description built above is
                    // announced.
                    Column(
                        modifier = Modifier
                            .semantics(mergeDescendants = true) {
                                heading()
                                contentDescription = description
                            }
                            .onFocusChanged { focusMap["subtitle"] = it.hasFocus }
                    ) {
                        // Semantics are replaced with just a test tag so the text is not read a
                        // second time. With a null title the tag is "app_top_bar_title=null",
                        // because string templates print null.
                        Text(
                            text = title ?: "",
                            modifier = Modifier.clearAndSetSemantics {
                                testTag = "app_top_bar_title=$title"
                            },
                            color = Color.White,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (subtitle == null) 2 else 1,
                            style = topAppBarTitleStyle().copy(
                                hyphens = if (hyphenateTitle) Hyphens.Auto else Hyphens.Unspecified
                            ),
                        )
                        if (subtitle != null) {
                            Spacer(modifier = Modifier.width(MaterialTheme.dimens.spacingSmall))
                            // The subtitle becomes a menu trigger only for two or more items. With
                            // a single item, the description still uses the selection wording but
                            // the subtitle is plain text.
                            if (items.size > 1) {
                                // These remembered values live inside the branch. If items drops
                                // below two entries they leave composition, and the menu starts
                                // closed when the branch returns.
                                var expanded by remember { mutableStateOf(false) }
                                val interactionSource = remember { MutableInteractionSource() }
                                var isPressed by remember { mutableStateOf(false) }
                                // The key is a remembered object, so the collector starts once and
                                // runs until the branch leaves composition. Press sets the flag
                                // and Release or Cancel clears it, so the row highlights while a
                                // finger is down.
                                LaunchedEffect(interactionSource) {
                                    interactionSource.interactions.collect { interaction ->
                                        when (interaction) {
                                            is PressInteraction.Press -> isPressed = true
                                            is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
                                        }
                                    }
                                }
                                Box {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable(
                                                interactionSource = interactionSource,
                                                indication = LocalIndication.current,
                                                onClick = { expanded = !expanded },
                                            )
                                            .background(
                                                if (focusMap["subtitle"] != true && !isPressed) Color.Transparent
                                                else FocusHighlight
                                            )
                                    ) {
                                        // The subtitle is pinned to the start of a full-width
                                        // layout, so it stays left-aligned inside the clickable
                                        // row.
                                        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                                            val subtitleRef = createRef()
                                            ShowSubTitle(
                                                subtitle = subtitle,
                                                modifier = Modifier.constrainAs(subtitleRef) {
                                                    start.linkTo(parent.start)
                                                },
                                            )
                                        }
                                    }
                                    // The menu height is capped at 90 percent of the screen height
                                    // in dp. For example, an 800 dp screen gives a 720 dp limit,
                                    // and longer item lists scroll.
                                    DropdownMenu(
                                        expanded = expanded,
                                        onDismissRequest = { expanded = false },
                                        modifier = Modifier
                                            .onKeyEvent { keyEvent ->
                                                if (keyEvent.type == KeyEventType.KeyUp && keyEvent.key == Key.Back) {
                                                    // Closes on the release of the Back key and returns
                                                    // true so the event stops here. Any other key
                                                    // returns false and passes on.
                                                    expanded = false
                                                    true
                                                } else {
                                                    false
                                                }
                                            }
                                            .heightIn(max = LocalConfiguration.current.screenHeightDp.dp * 0.9f),
                                        properties = PopupProperties(focusable = true, dismissOnBackPress = true),
                                    ) {
                                        // Each entry reports its own string. Selecting an entry
                                        // always closes the menu, even when onItemSelected is
                                        // null.
                                        items.forEach { item ->
                                            DropdownMenuItem(
                                                text = { Text(item) },
                                                onClick = {
                                                    onItemSelected?.invoke(item)
                                                    expanded = false
                                                },
                                            )
                                        }
                                    }
                                }
                            } else {
                                // The single-item or no-item case gets its own test tag with the
                                // subtitle text. The tagged clickable row above does not carry
                                // one.
                                ShowSubTitle(subtitle, Modifier.testTag("app_top_bar_sub_title=$subtitle"))
                            }
                        }
                    }
                }
            }
        },
        modifier = Modifier.testTag("app_top_bar"),
        navigationIcon = {
            if (onBackClick != null || showDrawer || onCheckClick != null) {
                // Only one navigation button is shown, with back first, then check, then the
                // drawer. The slot stays empty when none of the three is requested.
                if (onBackClick != null) {
                    // Each button keeps its own press flag, fed by its interaction source, so
                    // pressing one button does not highlight another.
                    val interactionSource = remember { MutableInteractionSource() }
                    var isPressed by remember { mutableStateOf(false) }
                    LaunchedEffect(interactionSource) {
                        interactionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is PressInteraction.Press -> isPressed = true
                                is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
                            }
                        }
                    }
                    // Routes the system back action to the same callback as the button, but only
                    // while backHandlerEnabled is true.
                    BackHandler(backHandlerEnabled, onBackClick)
                    // Click, Enter and D-pad centre all call onBackClick. backFocused is exposed
                    // as the node's focused semantics property, and real focus is tracked
                    // separately under the "back" key for the highlight.
                    IconButton(
                        onClick = { onBackClick() },
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .semantics { focused = backFocused }
                            .onFocusChanged { focusMap["back"] = it.hasFocus }
                            .testTag("app_top_bar_back_button")
                            .onEnterKey { onBackClick() }
                            .onDpadCenterKey { onBackClick() },
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = if (focusMap["back"] != true && !isPressed) Color.Transparent
                            else FocusHighlight
                        ),
                        interactionSource = interactionSource,
                    ) {
                        // No content description is given, so the icon adds no spoken label of its
                        // own.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                } else if (onCheckClick != null) {
                    // Used only when there is no back callback, and it shares focusRequester with
                    // the back button because the two never appear together.
                    val interactionSource = remember { MutableInteractionSource() }
                    var isPressed by remember { mutableStateOf(false) }
                    LaunchedEffect(interactionSource) {
                        interactionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is PressInteraction.Press -> isPressed = true
                                is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
                            }
                        }
                    }
                    // Click, Enter and D-pad centre all invoke onCheckClick. The highlight follows
                    // focus under the "check" key or a press.
                    IconButton(
                        onClick = { onCheckClick() },
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .onFocusChanged { focusMap["check"] = it.hasFocus }
                            .testTag("app_top_bar_check_button")
                            .onEnterKey { onCheckClick() }
                            .onDpadCenterKey { onCheckClick() },
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = if (focusMap["check"] != true && !isPressed) Color.Transparent
                            else FocusHighlight
                        ),
                        interactionSource = interactionSource,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                        )
                    }
                } else if (showDrawer) {
                    // Shown only when neither back nor check is requested and showDrawer is true.
                    val interactionSource = remember { MutableInteractionSource() }
                    var isPressed by remember { mutableStateOf(false) }
                    LaunchedEffect(interactionSource) {
                        interactionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is PressInteraction.Press -> isPressed = true
                                is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
                            }
                        }
                    }
                    // Opening runs in a launched coroutine on the remembered scope. Enter opens
                    // the drawer too, but no D-pad centre handler is attached here, unlike the
                    // back and check buttons.
                    IconButton(
                        onClick = { scope.launch { drawerState.open() } },
                        modifier = Modifier
                            .focusRequester(focusRequester2)
                            .onFocusChanged { focusMap["drawer"] = it.hasFocus }
                            .onEnterKey { scope.launch { drawerState.open() } },
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = if (focusMap["drawer"] != true && !isPressed) Color.Transparent
                            else FocusHighlight
                        ),
                        interactionSource = interactionSource,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Menu,
                            contentDescription = null,
                        )
                    }
                }
            }
        },
        actions = {
            // The search action is put in front of the given actions when search is available
            val barActions = if (sheetState.searchEnabled && FeatureFlags.searchEnabled) {
                // A new list is built on each composition so the caller's actions list is never
                // changed. The search entry is always first.
                SnapshotStateList<AppBarAction>().apply {
                    val searchLabel = stringResource(R.string.search)
                    // At a font scale at or above FontScaleLimits.searchOverflowScale, search
                    // moves into the overflow menu unless keepSearchVisible keeps it as an icon.
                    val searchInOverflow =
                        LocalDensity.current.fontScale >= FontScaleLimits.searchOverflowScale && !keepSearchVisible
                    // The click only asks sheetState to switch its mode to Open. The title slot
                    // shows the search field once sheetState.mode reports Open.
                    add(
                        AppBarAction(
                            stringResource(R.string.search),
                            searchLabel,
                            R.drawable.ic_search,
                            { sheetState.onModeChange(SheetMode.Open) },
                            searchInOverflow,
                            testTag = "app_top_bar_action_search",
                        )
                    )
                    addAll(actions)
                }
            } else {
                // Without search, the caller's list is passed through unchanged.
                actions
            }
            AppBarActions(barActions, shiftMenuLeft)
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White,
        ),
    )
    // Enabled only while the drawer reports open. A back press then closes it in a coroutine
    // instead of going to other back handlers.
    BackHandler(drawerState.isOpen) {
        scope.launch { drawerState.close() }
    }
}

/**
 * Draws one ellipsized line of white start-aligned subtitle text at 16 sp, based on the theme's
 * titleSmall style.
 */
@Composable
fun ShowSubTitle(
    subtitle: String,
    modifier: Modifier,
) {
    // Semantics are cleared on top of the caller's modifier, so the text is silent. The enclosing
    // merged node supplies the spoken description.
    Text(
        text = subtitle,
        modifier = modifier.clearAndSetSemantics { },
        color = Color.White,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.titleSmall.copy(fontSize = 16.sp),
    )
}

/**
 * Shows an icon button for each action that has an icon and is not marked inOverflow. If any
 * action is marked inOverflow, it adds an overflow button whose menu lists every overflow action
 * plus every iconless action, in list order. Focus and press state drive the same highlight as the
 * navigation buttons.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AppBarActions(
    actions: SnapshotStateList<AppBarAction>,
    shiftMenuLeft: Boolean,
) {
    // Lives for as long as this function stays in composition. It closes after any menu entry is
    // chosen, on dismiss, or on a Back key release.
    var isExpanded by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Keyed by each action's focusKey, so two actions with the same key share one focus entry and
    // highlight together.
    val focusMap = remember { mutableStateMapOf<String, Boolean>() }
    actions.forEach { action ->
        if (!action.inOverflow && action.icon != null) {
            // remember is positional here, so the press flag belongs to a slot in the list rather
            // than to a particular action. If the list changes between compositions, a slot can
            // keep the previous action's state.
            val interactionSource = remember { MutableInteractionSource() }
            var isPressed by remember { mutableStateOf(false) }
            LaunchedEffect(interactionSource) {
                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        is PressInteraction.Press -> isPressed = true
                        is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
                    }
                }
            }
            IconButton(
                onClick = { action.onClick() },
                modifier = Modifier
                    .testTag(action.testTag)
                    .onEnterKey { action.onClick() }
                    .onFocusChanged { focusMap[action.focusKey] = it.hasFocus }
                    .onEnterKey { action.onClick() },
                enabled = action.enabled,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = if (focusMap[action.focusKey] != true && !isPressed) Color.Transparent
                    else FocusHighlight
                ),
                interactionSource = interactionSource,
            ) {
                // The icon is drawn at 24 dp, except ic_action_tall, which gets the two-value size
                // of 24 dp and 30 dp. A disabled action is tinted white at 60 percent alpha.
                Icon(
                    painter = painterResource(action.icon),
                    contentDescription = action.contentDescription,
                    modifier = if (action.icon != R.drawable.ic_action_tall) {
                        Modifier.iconSize(24.dp)
                    } else {
                        Modifier.iconSize(24.dp, 30.dp)
                    },
                    tint = if (!action.enabled) Color.White.copy(alpha = 0.6f) else Color.White,
                )
            }
        }
    }
    // This whole block, including the overflow button, is skipped when no action is marked
    // inOverflow. In that case iconless actions are not shown anywhere.
    if (actions.any { it.inOverflow }) {
        // For example, with overflow entries A (disabled) and B (enabled), the button is enabled.
        // If both are disabled, the button is disabled and dimmed to 60 percent alpha.
        val overflowActions = actions.filter { it.inOverflow }
        // The overflow button is disabled only when every overflow action is disabled. Iconless
        // actions outside overflow do not count toward this.
        val overflowEnabled = overflowActions.any { it.enabled }
        // TopEnd alignment anchors the menu to the overflow button's top-right corner.
        Box(contentAlignment = Alignment.TopEnd) {
            val interactionSource = remember { MutableInteractionSource() }
            var isPressed by remember { mutableStateOf(false) }
            LaunchedEffect(interactionSource) {
                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        is PressInteraction.Press -> isPressed = true
                        is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
                    }
                }
            }
            // Click and Enter both toggle the menu. The button registers focus under "overflow" in
            // the same map as the action buttons.
            IconButton(
                onClick = { isExpanded = !isExpanded },
                modifier = Modifier
                    .testTag("app_top_bar_overflow_menu_icon")
                    .onFocusChanged { focusMap["overflow"] = it.hasFocus }
                    .onEnterKey { isExpanded = !isExpanded },
                enabled = overflowEnabled,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = if (focusMap["overflow"] != true && !isPressed) Color.Transparent
                    else FocusHighlight
                ),
                interactionSource = interactionSource,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_overflow),
                    contentDescription = stringResource(R.string.more_options),
                    modifier = Modifier.iconSize(24.dp),
                    tint = if (overflowEnabled) Color.White else Color.White.copy(alpha = 0.6f),
                )
            }
            if (isExpanded) {
                // The menu is composed only while isExpanded is true, so closing it removes it
                // from composition instead of hiding it.
                DropdownMenu(
                    expanded = true,
                    onDismissRequest = { isExpanded = false },
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .onKeyEvent { keyEvent ->
                            if (keyEvent.type == KeyEventType.KeyUp && keyEvent.key == Key.Back) {
                                // Consumes the release of the Back key to close the menu; other
                                // keys are not handled here.
                                isExpanded = false
                                true
                            } else {
                                false
                            }
                        }
                        .testTag("app_top_bar_overflow_menu"),
                    offset = if (shiftMenuLeft) DpOffset(-120.dp, -12.dp) else DpOffset(12.dp, -12.dp),
                    properties = PopupProperties(focusable = true),
                ) {
                    // An action appears here if it is marked inOverflow or has no icon, so
                    // iconless actions kept out of the overflow still appear in this menu.
                    actions.forEach { action ->
                        if (action.inOverflow || action.icon == null) {
                            // The first overflow entry takes the focus when the menu opens
                            LaunchedEffect(action == actions.first { it.inOverflow }) {
                                focusRequester.requestFocus()
                            }
                            // The divider is drawn above the entry that asks for it.
                            if (action.showDivider) {
                                AppDivider(
                                    Modifier.padding(horizontal = 4.dp),
                                    thickness = 1.dp,
                                )
                            }
                            // Selectable entries are announced as checkboxes. isSelected maps to
                            // the On or Off toggle state, and other entries get no extra
                            // semantics.
                            val itemModifier = if (action.isSelectable) {
                                Modifier.semantics {
                                    toggleableState = ToggleableState(action.isSelected)
                                    role = Role.Checkbox
                                }
                            } else {
                                Modifier
                            }
                            // Choosing an entry runs its action and then flips isExpanded. The
                            // menu only exists while isExpanded is true, so the flip always closes
                            // it.
                            DropdownMenuItem(
                                text = { Text(action.title) },
                                onClick = {
                                    action.onClick()
                                    isExpanded = !isExpanded
                                },
                                modifier = itemModifier
                                    .onEnterKey {
                                        action.onClick()
                                        isExpanded = !isExpanded
                                    }
                                    .then(
                                        if (action == actions.first { it.inOverflow }) {
                                            Modifier.focusRequester(focusRequester)
                                        } else {
                                            Modifier
                                        }
                                    ),
                                enabled = action.enabled,
                            )
                        }
                    }
                }
            }
        }
    }
}
