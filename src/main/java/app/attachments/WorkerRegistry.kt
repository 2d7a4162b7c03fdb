/*
 * Records the subjects each worker type is handling and publishes every start and finish as a
 * mutation on a shared flow. startWorker and finishWorker change the map under both the mutex and
 * a monitor on the map, then emit after releasing them. containsWorkFor reads under the mutex
 * only, and workOf reads under the monitor only.
 */
package app.attachments

import app.util.createStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger

class WorkerRegistry {
    private val mutex = Mutex()
    private val workerSubjects = mutableMapOf<WorkerType, MutableSet<Any?>>()
    private val mutableMutations: MutableSharedFlow<WorkerStatusMutations> = createStore()
    val mutations: Flow<WorkerStatusMutations>
        get() = mutableMutations

    /**
     * Returns a copied list of the subjects for one type, or an empty list when that type is
     * absent.
     */
    fun workOf(worker: WorkerType) = synchronized(workerSubjects) {
        workerSubjects
            .filter { it.key == worker }
            .flatMap { it.value.toList() }
    }

    suspend fun containsWorkFor(workType: WorkerType, subject: Any?) = mutex.withLock {
        workerSubjects[workType]?.contains(subject) ?: false
    }

    suspend fun startWorker(worker: WorkerType, subject: Any?) {
        Logger.log("Started worker $worker for subject $subject")
        mutex.withLock {
            synchronized(workerSubjects) {
                when (worker in workerSubjects) {
                    true -> workerSubjects[worker]?.add(subject)
                    else -> workerSubjects[worker] = mutableSetOf(subject)
                }
            }
        }

        mutableMutations.emit(WorkerStatusMutations(worker, addedSubject = subject))
    }

    suspend fun finishWorker(worker: WorkerType, subject: Any?) {
        Logger.log("Finished worker $worker for subject $subject")
        mutex.withLock {
            synchronized(workerSubjects) {
                workerSubjects[worker]?.remove(subject)
                // Drops emptied sets so idle types leave the map. Because subjects are held in a
                // set, starting the same subject twice stores it once, and one finish then removes
                // the type.
                if (workerSubjects[worker]?.isEmpty() == true) {
                    workerSubjects.remove(worker)
                }
            }
        }

        mutableMutations.emit(WorkerStatusMutations(worker, removedSubject = subject))
    }

    data class WorkerStatusMutations(
        val worker: WorkerType,
        val addedSubject: Any? = null,
        val removedSubject: Any? = null,
    )
}
