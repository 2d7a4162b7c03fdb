package migration

/**
 * The step of the Realm to Room migration that the migration screen shows. FailedAgain is a
 * failure after the user asked for a retry.
 */
enum class DebugState {
    Updating,
    Succeeded,
    Failed,
    FailedAgain,
}
