/*
 * Runs a paged tour whose pages are loaded once and copied into a state flow. Navigation moves
 * pageIndex, and updatePageState leaves the timer flag set on at most one page. Stepping past
 * either end triggers completeTour or a back-navigation signal instead. completeTour enables dark
 * mode in viewModelScope before it updates the state.
 */
package app.syneren

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.meldalio.mail.ui.mail.syneren.model.SyneRenManager
import de.meldalio.mail.ui.mail.syneren.model.SyneRenPage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import mail.sync.AppSettingRepository
import ui.syneren.SyneRenBackNavigation
import ui.syneren.SyneRenState

class SyneRenViewModel(
    val tourEnabled: Boolean,
    private val appSettings: AppSettingRepository,
    syneRenManager: SyneRenManager,
) : ViewModel() {

    /**
     * Private mutable source; the UI observes only the read-only stateFlow view.
     */
    private val state = MutableStateFlow(SyneRenState())
    val stateFlow = state.asStateFlow()
    /**
     * May be null; every use falls back to an empty page list or a size of zero.
     */
    private var config = syneRenManager.loadConfig()

    init {
        state.update { it.copy(pages = config?.pages ?: emptyList()) }
    }

    fun completeTour() {
        viewModelScope.launch {
            appSettings.setDarkModeEnabled(true)
            state.update {
                // With the tour enabled the screen is marked completed; otherwise it is sent back
                // instead.
                if (tourEnabled) {
                    it.copy(completed = true)
                } else {
                    it.copy(navigateBack = SyneRenBackNavigation(true))
                }
            }
        }
    }

    fun advance(canFinish: Boolean) {
        // The last page is reached when the next index reaches the config page count, e.g. index 2
        // of 3 pages gives 3 >= 3; with no config this is always true.
        if (stateFlow.value.pageIndex + 1 >= (config?.pages?.size ?: 0)) {
            // When canFinish is true, advancing from the last page does nothing here.
            if (!canFinish) {
                completeTour()
            }
        } else {
            goToPage(stateFlow.value.pageIndex + 1)
        }
    }

    fun goBack() {
        if (stateFlow.value.pageIndex > 0) {
            goToPage(stateFlow.value.pageIndex - 1)
        } else {
            state.update { it.copy(navigateBack = SyneRenBackNavigation(true)) }
        }
    }

    fun pauseTimer() {
        Logger
            .tag("APP_TOUR")
            .log("Timer paused")
        updatePageState(stateFlow.value.pageIndex, active = false)
    }

    fun resumeTimer() {
        Logger
            .tag("APP_TOUR")
            .log("Timer resumed")
        updatePageState(stateFlow.value.pageIndex, active = true)
    }

    /**
     * Same effect as resumeTimer, without the logging.
     */
    fun refreshTimer() {
        updatePageState(stateFlow.value.pageIndex, active = true)
    }

    fun goToPage(page: Int) {
        // Moving forward starts the new page's timer, moving back leaves all timers stopped, and
        // the same index changes nothing.
        when {
            stateFlow.value.pageIndex < page -> {
                state.update { it.copy(pageIndex = page) }
                updatePageState(page, active = true)
            }

            stateFlow.value.pageIndex > page -> {
                state.update { it.copy(pageIndex = page) }
                updatePageState(page, active = false)
            }
        }
    }

    // Deactivates all pages, then sets the given flag on the page at [index].
    private fun updatePageState(index: Int, active: Boolean) {
        // An index outside the page list leaves every page inactive, so startFirstPage with no
        // pages changes nothing.
        state.update {
            it.copy(
                pages = it.pages
                    .map { item: SyneRenPage -> item.copy(isTimerRunning = false) }
                    .toMutableList()
                    .let { list ->
                        if (index !in list.indices) return@let list.toList()
                        // Removing and reinserting at the same index keeps the page order while
                        // putting the updated copy in place.
                        val page = list[index]
                        list.removeAt(index)
                        list.add(index, page.copy(isTimerRunning = active))
                        list.toList()
                    },
            )
        }
    }

    fun startFirstPage() {
        updatePageState(0, active = true)
    }
}
