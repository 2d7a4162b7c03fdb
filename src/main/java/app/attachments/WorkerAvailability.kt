/*
 * Two-state marker saying whether a worker is available.
 */
package app.attachments

sealed class WorkerAvailability {
    data object Available : WorkerAvailability()
    data object Unavailable : WorkerAvailability()
}
