/*
 * Renders a settings screen with four radio rows for choosing how images are resized, driven by an
 * ImageResizePreferenceViewModel. The view model's uiState is collected, and its selected setting
 * is mirrored into a saveable local value that every row reads to decide which radio button is
 * checked. A tap on a row or its button calls setImageResizeSetting. The view model then reports
 * back through uiState, which updates the local copy, triggers navigation back, or shows an error
 * snackbar that calls clearError when it is dismissed.
 */
package imageresize2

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.R
import imageresize.ImageResizePreferenceViewModel
import mail.model2.ImageResizeSetting
import mail.uicommon.resources.doubleTextTitleStyle
import app.uicommon.composable.ItemDivider
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.TopAppBar
import app.ui.modifiers.clickAction
import ui.dimensions
import ui.showBrandedSnackbar

/**
 * Screen for configuring image resize preferences.
 * Shows options for Small, Medium, Original, and Ask every time.
 */
@Composable
fun ImageResizePreferenceScreen(
    isTablet: Boolean,
    isLandscape: Boolean,
    snackBarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    viewModel: ImageResizePreferenceViewModel
) {
    // Recomposes the screen each time the view model emits a new state.
    val uiState by viewModel.uiState.collectAsState()

    val coroutineScope = rememberCoroutineScope()
    
    // The initializer runs only on first composition, and the value is restored after recreation,
    // so later changes from the view model must be copied in by the effect further down.
    var selectedImageResizeSize by rememberSaveable {
        mutableStateOf(uiState.selectedImageResizeSetting)
    }

    /**
     * This launched effect will be triggered whenever the UI state indicates we should navigate back.
     */
    LaunchedEffect(uiState.shouldNavigateBack){
        // The effect also runs on first composition while the flag may be false, so the check
        // keeps the screen from leaving immediately.
        if (uiState.shouldNavigateBack){
            onBackClick()
        }
    }

    // Handle error messages
    uiState.errorMessage?.takeIf { it.hasIndex() }?.let { error ->
        showBrandedSnackbar(
            scope = coroutineScope,
            message = String.format(stringResource(error.index), *error.params),
            hostState = snackBarHostState,
            onDismissAction = { viewModel.clearError() }
        )
    }

    /**
     * When the ui state changes we have to make sure that the selected image size is up-to-date.
     * This triggers an update of the selected image size so that the ui state and the ui reflect the same values.
     */
    LaunchedEffect(uiState.selectedImageResizeSetting){
        // Keyed on the setting, so this runs only when the view model reports a different value.
        // For example, state going from SMALL to MEDIUM moves the checked row to MEDIUM.
        selectedImageResizeSize = uiState.selectedImageResizeSetting
    }

    // When the device is a tablet in landscape, the column takes 60% of the width. The theme's
    // screenPadding applies when exactly one of tablet or landscape is true, such as a phone in
    // landscape or a tablet in portrait. Otherwise the padding is 20dp.
    SinglePaneLayout(
        Alignment.CenterHorizontally,
        topBar = {
            TopAppBar(
                title = stringResource(R.string.single_pane_image_resize_title),
                onBackClick = onBackClick
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth(if (isTablet && isLandscape) 0.6f else 1f)
                    .padding(
                        horizontal = if (isTablet != isLandscape) MaterialTheme.dimensions.screenPadding else 20.dp,
                        vertical = 0.dp
                    )
            ) {
                // Ask every time option
                ImageResizeRow(selectedImageResizeSize, viewModel, ImageResizeSetting.ASK_EVERY_TIME)
                // A divider follows every row, including the last, so the list ends with a
                // divider.
                ItemDivider.itemDivider(currentComposer, 0)
                // Small option
                ImageResizeRow(selectedImageResizeSize, viewModel, ImageResizeSetting.SMALL)
                ItemDivider.itemDivider(currentComposer, 0)
                // Medium option
                ImageResizeRow(selectedImageResizeSize, viewModel, ImageResizeSetting.MEDIUM)
                ItemDivider.itemDivider(currentComposer, 0)
                // Original / No resize option
                ImageResizeRow(selectedImageResizeSize, viewModel, ImageResizeSetting.ORIGINAL)
                ItemDivider.itemDivider(currentComposer, 0)
            }
        }
    )
}

/**
 * Draws one option and checks its radio button only when the passed selection equals this row's
 * setting.
 */
@Composable
private fun ImageResizeRow(
    selectedImageResizeSetting: ImageResizeSetting,
    viewModel: ImageResizePreferenceViewModel,
    imageResizeSetting: ImageResizeSetting
) {
    val ifSelected = selectedImageResizeSetting ==  imageResizeSetting
    // The whole row is the selectable target with Role.RadioButton, and it carries the label as
    // its content description, so accessibility services treat the row as a single radio item.
    Row(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth()
            .clickAction { viewModel.setImageResizeSetting(imageResizeSetting) }
            .selectable(
                selected = ifSelected,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                role = Role.RadioButton,
                onClick = {viewModel.setImageResizeSetting(imageResizeSetting)}
            )
            .semantics { contentDescription = viewModel.getImageResizeSettingLabel(imageResizeSetting) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button cannot take focus and has no semantics of its own, so focus and screen
        // readers stop only on the row. A direct tap on it still calls the same setter.
        RadioButton(
            selected = ifSelected,
            onClick =  { viewModel.setImageResizeSetting(imageResizeSetting) },
            modifier = Modifier
                .align(Alignment.Top)
                .focusProperties { canFocus = false }
                .clearAndSetSemantics { },
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
                unselectedColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            )
        )

        // Semantics are cleared so the label, already on the row, is not announced twice.
        Text(
            text = viewModel.getImageResizeSettingLabel(imageResizeSetting),
            modifier = Modifier.clearAndSetSemantics { },
            style = doubleTextTitleStyle()
        )

        // Takes up the remaining width after the button and label.
        Spacer(modifier = Modifier.weight(1f))
    }
}
