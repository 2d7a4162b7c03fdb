package design

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.ResourceText
import app.loadstate.LoadResult
import app.resources.StringIds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mail.model2.Design
import mail.sync.AppSettingRepository

/**
 * What the design settings screen shows: the stored design, a message for the snackbar, and
 * whether the screen should close.
 */
data class DesignUIState(
    val design: Design = Design.DEFAULT,
    val snackbarMessage: String? = null,
    val navigateBack: Boolean = false
)

/**
 * The design settings screen: the app's design (the system's choice, light or dark) as the app
 * settings keep it. A chosen design is stored and then applied as the app's night mode.
 */
class DesignViewModel(
    private val resourceText: ResourceText,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val appSettingRepository: AppSettingRepository
) : ViewModel() {

    private val state = MutableStateFlow(DesignUIState())
    val uiState: StateFlow<DesignUIState> = state.asStateFlow()

    init {
        viewModelScope.launch(dispatcher) {
            appSettingRepository.observeAppSettings().collect { result ->
                when (result) {
                    is LoadResult.Success -> state.update { it.copy(design = result.data.design) }
                    // Without the stored settings there is nothing to choose from.
                    is LoadResult.Error -> state.update {
                        it.copy(snackbarMessage = resourceText.getString(StringIds.genericError), navigateBack = true)
                    }
                    is LoadResult.Loading -> {}
                }
            }
        }
    }

    /** The stored design; setting it stores the new one and switches the night mode. */
    var design: Design
        get() = state.value.design
        set(value) {
            val previous = state.value.design
            state.update { it.copy(design = value) }
            viewModelScope.launch(dispatcher) {
                if (appSettingRepository.saveAppSetting(value) is LoadResult.Success) {
                    withContext(mainDispatcher) {
                        AppCompatDelegate.setDefaultNightMode(
                            when (value) {
                                Design.DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                                Design.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                                Design.DARK -> AppCompatDelegate.MODE_NIGHT_YES
                            }
                        )
                    }
                } else {
                    state.update { it.copy(design = previous, snackbarMessage = resourceText.getString(StringIds.genericError)) }
                }
            }
        }

    fun onSnackbarShown() {
        state.update { it.copy(snackbarMessage = null) }
    }

    override fun onCleared() {
        appSettingRepository.close()
    }
}
