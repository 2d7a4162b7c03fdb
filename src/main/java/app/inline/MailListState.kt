package app.inline

import mail.sync.AppSettingRepository

/**
 * A holder of the app settings repository.
 */
interface MailListState {
    val appSettings: AppSettingRepository
}
