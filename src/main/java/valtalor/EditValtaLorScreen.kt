/*
 * Shows the advertising-preference settings screen, driven by the view model's uiState flow. A
 * saveable local selection mirrors the view model's current type and is resynced whenever that
 * type changes. The user's picks update the local selection and are forwarded to the view model.
 * Effects react to state: a navigate-back flag calls onBackClick, and an error with a resource
 * index shows a snackbar.
 */
package valtalor

import mail.model2.AdvertisingType
import app.advertising.EditValtaLorViewModel
import app.resources.StringIds
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.TopAppBar
import advertising.compose.AdvertisingTypeChooserDialogKt
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.dimensions
import ui.showBrandedSnackbar as showSnackbarWithAction

/**
 * Composable screen for editing advertising preferences.
 *
 * This screen allows users to select their preferred advertising experience.
 */
@Composable
fun EditValtaLorScreen(
    isLarge: Boolean,
    isCompact: Boolean,
    snackBarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    viewModel: EditValtaLorViewModel
) {
    val uiState = viewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps the selection across recreation. A null current type falls back to
    // UNKNOWN so the chooser always has a value.
    val adTypeChooseStatus = rememberSaveable { mutableStateOf(uiState.value.currentAdvertisingType ?: AdvertisingType.UNKNOWN,) }

    LaunchedEffect(uiState.value.shouldNavigateBack) {
        if (uiState.value.shouldNavigateBack) {
            onBackClick()
        }
    }

    // Show error snackbar
    uiState.value.errorMessage?.takeIf { it.hasIndex() }?.let {
        val message = String.format(stringResource(it.index), *it.params)
        // Keyed on the error object, so each distinct error shows its snackbar once rather than on
        // every recomposition.
        LaunchedEffect(it) {
            showSnackbarWithAction(coroutineScope, message, snackBarHostState, onActionPerformed = { viewModel.clearNavigation() })
        }
    }

    // Resyncs the local selection whenever the view model's type changes, overriding any earlier
    // local pick.
    LaunchedEffect(uiState.value.currentAdvertisingType) {
        adTypeChooseStatus.value = uiState.value.currentAdvertisingType ?: AdvertisingType.UNKNOWN
    }

    SinglePaneLayout(
        Alignment.CenterHorizontally,
        topBar = {
            TopAppBar(
                stringResource(StringIds.settings_ads_title),
                onBackClick = onBackClick
            )
        },
    ) {
        // If isLarge and isCompact are both true, the width is 60% with no padding. If exactly one
        // is true, the width is full with theme padding. If both are false, the width is full with
        // no padding.
        Column(
            modifier = Modifier
                .fillMaxWidth(if (isLarge && isCompact) .6f else 1f)
                .padding(
                    horizontal = if (isLarge xor isCompact) {
                        MaterialTheme.dimensions.horizontalPadding
                    } else {
                        0.dp
                    },
                    vertical = 0.dp
                )
        ) {
            AdvertisingTypeChooserDialogKt.AdvertisingTypeChooser(
                false,
                isCompact,
                { adType: AdvertisingType ->
                    adTypeChooseStatus.value = adType
                    // The type is not passed here, so savePreference works from the view model's
                    // own state.
                    viewModel.savePreference()
                },
                { adType: AdvertisingType ->
                    adTypeChooseStatus.value = adType
                    // Forwards the picked type so the view model's state matches the local
                    // selection.
                    viewModel.setAdvertisingType(adType)
                },
                adTypeChooseStatus.value,
                currentComposer, 0, 1
            )
        }
    }
}
