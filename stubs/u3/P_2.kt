// Stand-in for the short name of work-runtime's WorkManager; hands on to the real WorkManager.
package u3

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import java.util.UUID

/** Enqueues, cancels and observes work. */
class P_2(val workManager: WorkManager) {

    /** beginUniqueWork(name, policy, request). */
    fun b(uniqueWorkName: String, policy: k_2, request: z_2): Continuation =
        Continuation(workManager.beginUniqueWork(uniqueWorkName, policy, request.request))

    /** cancelUniqueWork(name). */
    fun d(uniqueWorkName: String) {
        workManager.cancelUniqueWork(uniqueWorkName)
    }

    /** enqueueUniquePeriodicWork(name, policy, request). */
    fun g(uniqueWorkName: String, policy: j_2, request: G_2) {
        workManager.enqueueUniquePeriodicWork(uniqueWorkName, policy, request.request)
    }

    /** getWorkInfoByIdLiveData(id). */
    fun k(id: UUID): LiveData<O_2> = workManager.getWorkInfoByIdLiveData(id).map { O_2(it) }

    /** getWorkInfosForUniqueWorkLiveData(name). */
    fun m(uniqueWorkName: String): LiveData<List<O_2>> =
        workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName).map { infos -> infos.map { O_2(it) } }

    /** WorkContinuation. */
    class Continuation(val continuation: WorkContinuation) {
        /** enqueue(). */
        fun a() {
            continuation.enqueue()
        }
    }
}
