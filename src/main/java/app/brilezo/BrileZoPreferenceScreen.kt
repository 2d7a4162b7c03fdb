/*
 * Shows a settings page where the user picks how far back offline sync reaches: 1, 6, 12 or 24
 * months, or no limit. The view model's uiState drives the page. A local saveable copy of the
 * selected interval follows that state, and a tap on any option row only calls the view model.
 * State updates can also close the page or show a snackbar whose dismiss action clears the error.
 * BrileZoRow draws each option as a single focusable radio row.
 */
package app.brilezo

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import components.DetailTopAppBar
import app.uicommon.composable.ItemDivider
import app.uicommon.composable.SinglePaneLayout
import app.ui.modifiers.clickableOnKey
import app.ui.modifiers.iconSize
import resources.R
import mail.uicommon.resources.ThemeKt
import ui.dimens
import ui.showBrandedSnackbar
import app.offline.sync.BrileZoViewModel

@Composable
internal fun BrileZoPreferenceScreen(
    enabled: Boolean,
    isPending: Boolean,
    snackBarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    viewModel: BrileZoViewModel
) {
    // Each new uiState emission recomposes the screen, which re-runs the effects and checks below
    // against the latest values.
    val uiState by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // rememberSaveable seeds the value from the state present at first composition and keeps it
    // across configuration changes; it does not follow later state by itself.
    var selectedTimeframe by rememberSaveable { mutableStateOf(uiState.selectedSyncInterval) }
    val scrollState = rememberScrollState()

    // Keyed on the flag, so the effect re-runs only when it changes; it navigates only when the
    // new value is true.
    LaunchedEffect(uiState.shouldNavigateBack) {
        if (uiState.shouldNavigateBack) {
            onBackClick()
        }
    }

    // Only errors that carry a resource index are shown. The resource string is a format pattern
    // filled with message.params, so the number of placeholders must match the params array.
    // Dismissing calls clearError, which lets the error drop out of uiState.
    uiState.errorMessage?.takeIf { it.hasIndex() }?.let { message ->
        val text = String.format(stringResource(message.index), *message.params)
        showBrandedSnackbar(scope, text, snackBarHostState, onDismissAction = { viewModel.clearError() })
    }

    // Keeps the locally selected option in sync with the view model
    LaunchedEffect(uiState.selectedSyncInterval) {
        selectedTimeframe = uiState.selectedSyncInterval
    }

    // Each Triple holds the interval value sent to the view model, the visible label and the test
    // tag. From the labels, the values count months: 12 is shown as "1 year" and 24 as "2 years".
    // The plural calls pass the number both as the quantity and as the format argument. The null
    // entry is the unlimited choice, and it is selected when selectedTimeframe is also null.
    val options = listOf(
        Triple(
            1,
            pluralStringResource(R.plurals.account_settings_offline_timeframe_months, 1, 1),
            "account_settings_offline_timeframe_1_month"
        ),
        Triple(
            6,
            pluralStringResource(R.plurals.account_settings_offline_timeframe_months, 6, 6),
            "account_settings_offline_timeframe_2_months"
        ),
        Triple(
            12,
            pluralStringResource(R.plurals.account_settings_offline_timeframe_years, 1, 1),
            "account_settings_offline_timeframe_1_year"
        ),
        Triple(
            24,
            pluralStringResource(R.plurals.account_settings_offline_timeframe_years, 2, 2),
            "account_settings_offline_timeframe_2_years"
        ),
        Triple(
            null,
            stringResource(R.string.account_settings_offline_timeframe_unlimited),
            "account_settings_offline_timeframe_unlimited"
        )
    )

    // The second argument is the top bar slot. The trailing lambda is the page body.
    SinglePaneLayout(
        Alignment.CenterHorizontally,
        {
            DetailTopAppBar(
                title = stringResource(R.string.account_settings_offline_timeframe_title),
                onNavigationClick = onBackClick,
                showDivider = false
            )
        }
    ) {
        // Width is 60% only when enabled and isPending are both true. Horizontal padding uses the
        // theme value when exactly one of them is true and 20.dp otherwise. For example,
        // enabled=true and isPending=false gives full width with theme padding. Both true gives
        // 60% width with 20.dp, and both false gives full width with 20.dp.
        Column(
            modifier = Modifier
                .fillMaxWidth(if (enabled && isPending) 0.6f else 1.0f)
                .padding(
                    horizontal = if (enabled xor isPending) MaterialTheme.dimens.horizontalScreenPadding else 20.dp,
                    vertical = 0.dp
                )
                .verticalScroll(scrollState)
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .testTag("account_settings_offline_timeframe_description"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.account_settings_offline_timeframe_description),
                    style = ThemeKt.getDoubleTextTitleStyle(currentComposer, 0)
                )
            }
            // One divider goes above the first option and one follows each option, so the five
            // options produce six dividers.
            ItemDivider.itemDivider(currentComposer, 0)
            for (option in options) {
                // The Triple fields are passed out of order: label, then value, then tag, to match
                // BrileZoRow's parameter order.
                BrileZoRow(selectedTimeframe, viewModel, option.second, option.first, option.third)
                ItemDivider.itemDivider(currentComposer, 0)
            }
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative (null description) and sits in its own row above the two
                // notes.
                Icon(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = null,
                    modifier = Modifier.iconSize(20.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .testTag("account_settings_offline_timeframe_note_1"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.account_settings_offline_timeframe_note_1),
                    style = ThemeKt.getNormalTextStyle14dp(currentComposer, 0)
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .testTag("account_settings_offline_timeframe_note_2"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.account_settings_offline_timeframe_note_2),
                    style = ThemeKt.getNormalTextStyle14dp(currentComposer, 0)
                )
            }
            // Adds bottom space equal to the navigation bar height, so the last note can scroll
            // clear of the system bar.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }
}

/**
 * Draws one option. It is selected when selectedTimeframe equals timeframe, null included, so a
 * null selection marks the unlimited row. The selectable modifier, the key handler and the radio
 * button all send the same timeframe to updateSyncInterval.
 */
@Composable
fun BrileZoRow(
    selectedTimeframe: Int?,
    viewModel: BrileZoViewModel,
    text: String,
    timeframe: Int?,
    testTag: String
) {
    // Taps and key presses only report the choice to the view model. The radio state changes only
    // once uiState.selectedSyncInterval comes back and the sync effect copies it into
    // selectedTimeframe.
    Row(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth()
            .selectable(
                selected = selectedTimeframe == timeframe,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                role = Role.RadioButton,
                onClick = { viewModel.updateSyncInterval(timeframe) }
            )
            .clickableOnKey { viewModel.updateSyncInterval(timeframe) }
            .semantics { contentDescription = text }
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The row carries focus and semantics; the radio button and label are excluded from both
        RadioButton(
            selected = selectedTimeframe == timeframe,
            onClick = { viewModel.updateSyncInterval(timeframe) },
            modifier = Modifier
                .align(Alignment.Top)
                .focusProperties { canFocus = false }
                .clearAndSetSemantics { },
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
                unselectedColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            )
        )
        // Its semantics are cleared because the row already exposes the same text as its
        // contentDescription, so screen readers announce it once.
        Text(
            text = text,
            modifier = Modifier.clearAndSetSemantics { },
            style = ThemeKt.getOptionTextStyle(currentComposer, 0)
        )
        // Takes up the remaining width so the radio button and label stay at the start of the row.
        Spacer(Modifier.weight(1f))
    }
}
