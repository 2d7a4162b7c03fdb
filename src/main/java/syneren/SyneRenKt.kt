/*
 * Connects the tour screen to its view model: it collects the view model's state, pauses and
 * resumes the tour timer with the screen lifecycle, and turns state flags into back and home
 * navigation callbacks. Screen actions and system back presses are passed on to view model
 * methods.
 */
@file:JvmName("SyneRenKt")

package syneren

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.syneren.SyneRenViewModel
import logging.Logger as AppLogger

@Composable
fun SyneRenRoute(
    viewModel: SyneRenViewModel,
    switchChecked: Boolean,
    switchEnabled: Boolean,
    navigateToHome: () -> Unit,
    onBackClick: () -> Unit
) {
    val state by viewModel.stateFlow.collectAsState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Starts as ON_ANY so the log has a value before the first real event; it is read only for
    // logging.
    var latestEvent by remember { mutableStateOf<Lifecycle.Event>(Lifecycle.Event.ON_ANY) }

    // Pauses and resumes the tour timer along with the screen lifecycle
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { source, event ->
            AppLogger.tag("APP_TOUR")
                .log("Latest event $latestEvent, current: $event")
            // Only resume and pause affect the timer; other events just update latestEvent.
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.resumeTimer()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                viewModel.pauseTimer()
            }
            latestEvent = event
        }
        lifecycle.addObserver(observer)
        // Returned as the effect result, so the observer is removed when the lifecycle key changes
        // or this composable leaves composition.
        LifecycleObserverDisposable(lifecycle, observer)
    }

    // Reruns whenever backNavigation changes; a null value or navigateBack false does nothing.
    LaunchedEffect(state.backNavigation) {
        if (state.backNavigation?.navigateBack == true) onBackClick()
    }
    LaunchedEffect(state.isFinished) {
        if (state.isFinished) {
            navigateToHome()
        }
    }
    // A constant key means this runs once per entry into composition, not on recomposition.
    LaunchedEffect(key1 = true) {
        viewModel.startFirstPage()
    }
    // System back goes through the same view model call as the screen's goBack action.
    BackHandler {
        viewModel.goBack()
    }
    SyneRenScreen(
        showCompactUi = switchChecked,
        useTabletLayout = switchEnabled,
        goBack = {
            viewModel.goBack()
        },
        goNext = { checked ->
            viewModel.advance(checked)
        },
        finishTour = {
            viewModel.completeTour()
        },
        uiState = state,
        changedPage = { page ->
            viewModel.goToPage(page)
        },
        resetPageTimer = {
            viewModel.refreshTimer()
        },
        isLastPage = viewModel.tourEnabled
    )
}
