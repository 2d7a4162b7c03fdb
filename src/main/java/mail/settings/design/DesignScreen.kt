/*
 * Renders a settings screen where the user picks one of three Design values from radio-style rows,
 * and each pick is written straight to DesignViewModel.design. DesignScreen collects the view
 * model's uiState and copies uiState.design into a saveable local selection that every DesignRow
 * compares against. It also reacts to the navigateBack and snackbarMessage fields through keyed
 * effects. DesignRow makes the whole row the element that is selectable, clickable by key and
 * announced, so its inner radio button and text are hidden from accessibility.
 */
package mail.settings.design

import mail.model2.Design
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import components.Divider
import components.DoubleVerticalPane
import components.SettingsTopBar
import design.DesignViewModel
import kotlinx.coroutines.launch
import mail.R
import app.ui.modifiers.keyClickable
import theme.iconSize
import typography.settingsItemTextStyle

/**
 * Three handlers (selectable, keyClickable and the radio button) all assign the same design, so a
 * tap, a key press and a direct radio tap have the same effect; the row shows as selected only
 * while selectedDesign equals this row's design.
 */
@Composable
private fun DesignRow(
    selectedDesign: Design,
    viewModel: DesignViewModel,
    title: String,
    design: Design,
    testTag: String
) {
    // Role.RadioButton together with the title as content description lets accessibility services
    // read the row as one radio option.
    Row(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth()
            .selectable(
                selected = selectedDesign == design,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                role = Role.RadioButton,
                onClick = { viewModel.design = design }
            )
            .keyClickable { viewModel.design = design }
            .semantics { contentDescription = title }
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // the row carries selection and semantics, so the radio button is neither focusable nor announced
        RadioButton(
            selected = selectedDesign == design,
            onClick = { viewModel.design = design },
            modifier = Modifier
                .align(Alignment.Top)
                .focusProperties { canFocus = false }
                .clearAndSetSemantics { },
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
                unselectedColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            )
        )
        // The row already exposes the title as its content description, so clearing the text's
        // semantics keeps the title from being read twice.
        Text(
            text = title,
            modifier = Modifier.clearAndSetSemantics { },
            style = settingsItemTextStyle()
        )
        // Takes up the leftover horizontal space after the radio button and text.
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun DesignScreen(
    twoPane: Boolean,
    isHorizontal: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    viewModel: DesignViewModel
) {
    val uiState by viewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // rememberSaveable keeps the selection across configuration changes; it starts from
    // uiState.design only on first composition, so the effect below copies in later changes.
    var design by rememberSaveable { mutableStateOf(uiState.design) }
    val scrollState = rememberScrollState()

    // Keyed on the flag, so onBackClick runs once each time navigateBack turns true, not on every
    // recomposition.
    LaunchedEffect(uiState.navigateBack) {
        if (uiState.navigateBack) {
            onBackClick()
        }
    }

    LaunchedEffect(uiState.snackbarMessage) {
        val message = uiState.snackbarMessage
        if (message != null) {
            // showSnackbar suspends until the snackbar is dismissed. Launching it in the
            // composition's scope rather than the effect's scope means a change of
            // snackbarMessage, which restarts this effect, does not cancel a snackbar that is
            // still showing.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(message)
            }
        }
        // Runs on every pass of the effect, including the first composition and passes where the
        // message is null.
        viewModel.onSnackbarShown()
    }

    // keep the selection in sync with the stored design
    LaunchedEffect(uiState.design) {
        design = uiState.design
    }

    // Each triple holds the design value, its localized label and its test tag; the list order is
    // the order of the rows on screen.
    val designOptions = listOf(
        Triple(
            Design.DEFAULT,
            stringResource(R.string.account_settings_design_default),
            "account_settings_design_default"
        ),
        Triple(
            Design.LIGHT,
            stringResource(R.string.account_settings_design_light),
            "account_settings_design_light"
        ),
        Triple(
            Design.DARK,
            stringResource(R.string.account_settings_design_dark),
            "account_settings_design_dark"
        )
    )

    DoubleVerticalPane(
        Alignment.CenterHorizontally,
        {
            SettingsTopBar(
                title = stringResource(R.string.title_general_settings),
                onBackClick = onBackClick,
                showDivider = false
            )
        }
    ) {
        // Width is 0.6 only when twoPane and isHorizontal are both true. Horizontal padding is
        // iconSize.large when exactly one of them is true. For example, twoPane true with
        // isHorizontal false gives full width and large padding, while both true gives 60% width
        // and 20.dp padding.
        Column(
            modifier = Modifier
                .fillMaxWidth(if (twoPane && isHorizontal) 0.6f else 1f)
                .padding(
                    horizontal = if (twoPane xor isHorizontal) MaterialTheme.iconSize.large else 20.dp,
                    vertical = 0.dp
                )
                .verticalScroll(scrollState)
        ) {
            designOptions.forEach { option ->
                DesignRow(
                    selectedDesign = design,
                    viewModel = viewModel,
                    title = option.second,
                    design = option.first,
                    testTag = option.third
                )
                // A divider follows every row, the last one included.
                Divider()
            }
        }
    }
}
