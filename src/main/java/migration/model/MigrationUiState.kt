package migration.model

/**
 * What the migration screen shows: a progress indicator while the older app's data is taken over,
 * the notice about third-party accounts that could not be taken over, a message, and whether the
 * migration is finished (then the activity hands over to the app).
 */
data class MigrationUiState(
    val isLoading: Boolean = true,
    val isDialogVisible: Boolean = false,
    val message: String? = null,
    val isMigrationFinished: Boolean = false,
)
