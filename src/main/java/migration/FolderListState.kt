package migration

/**
 * What the Realm to Room migration screen shows: the progress as a fraction from 0 to 1 and the
 * step, and the flags that RealmMigrationViewModel sets on the way (a retry asked for, the
 * migration finished and succeeded, the screen done, the Realm database deleted).
 */
data class FolderListState(
    val progress: Float = 0f,
    val state: DebugState = DebugState.Updating,
    val isRetryRequested: Boolean = false,
    val isFinished: Boolean = false,
    val isSuccess: Boolean = false,
    val isDone: Boolean = false,
    val isDatabaseDeleted: Boolean = false,
)
