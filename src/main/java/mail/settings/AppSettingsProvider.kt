package mail.settings

import mail.sync.AppSettingRepository

/** A view model that gives the app settings' repository to the screens it serves. */
interface AppSettingsProvider {
    val appSettingRepository: AppSettingRepository
}
