package de.meldalio.mail

/**
 * A scoped method to split off startup work from MainActivity
 */
class ActivityInitCoroutine(private val activity: MainActivity) {
    /**
     * Operator invoke lets callers run the instance like a function call.
     */
    suspend operator fun invoke() {
        // re-draw UI on auth state changes
        activity.launchStateObserver()
    }
}
