/*
 * Splits an account sync into three suspending steps on one AppStorage; applySettings returns the
 * AccountCleanup that prepareSync takes.
 */
package app.account

import app.storage.AppStorage

/**
 * Each step is a suspending function.
 */
interface AccountSyncer {

    suspend fun prepareSync(showMessage: (String) -> Unit, appStorage: AppStorage, accountCleanup: AccountCleanup): Any?

    suspend fun fetchSettings(appStorage: AppStorage): Boolean

    suspend fun applySettings(appStorage: AppStorage, showMessage: (String) -> Unit): AccountCleanup
}
