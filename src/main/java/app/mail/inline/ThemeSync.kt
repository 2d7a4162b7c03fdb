/*
 * Reads the app settings in the view model's coroutine scope and, when the load succeeds, applies
 * the stored design as the app-wide night mode. The receiver must also be a ViewModel, or the cast
 * throws.
 */
package app.mail.inline

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mail.model2.Design
import app.loadstate.LoadResult
import app.inline.MailListState

fun MailListState.syncNightMode() {
    val scopeLauncher = (this as ViewModel).viewModelScope
    scopeLauncher.launch {
        val settingsResponse = appSettings.clearAppSettings()
        // Any non-success result leaves the current night mode unchanged.
        if (settingsResponse is LoadResult.Success) {

            when (settingsResponse.data.design) {
                // DEFAULT sets nothing, so the night mode already in effect stays.
                Design.DEFAULT -> {
                }

                Design.LIGHT -> {
                    // The mode change runs as a child coroutine on the main dispatcher, since it
                    // can recreate activities.
                    launch(Dispatchers.Main) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }

                Design.DARK -> {
                    launch(Dispatchers.Main) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                }
            }

        }

    }
}
