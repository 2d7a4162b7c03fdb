// Stand-in for the short name of work-runtime's OneTimeWorkRequest and its Builder; hands on to
// the real request.
package u3

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import java.util.UUID
import java.util.concurrent.TimeUnit

/** A one-time work request. */
class z_2(val request: OneTimeWorkRequest) {

    /** getId(). */
    fun a(): UUID = request.id

    /** OneTimeWorkRequest.Builder. */
    class a_2(workerClass: Class<out ListenableWorker>) {
        private val builder = OneTimeWorkRequest.Builder(workerClass)

        /** build(). */
        fun b(): z_2 = z_2(builder.build())

        /** setBackoffCriteria(policy, delay, unit). */
        fun i(policy: u3.a_2, delay: Long, unit: TimeUnit): a_2 = apply { builder.setBackoffCriteria(policy, delay, unit) }

        /** setConstraints(). */
        fun j(constraints: d_2): a_2 = apply { builder.setConstraints(constraints.constraints) }

        /** setExpedited(). */
        fun k(policy: F_2): a_2 = apply { builder.setExpedited(policy) }

        /** setInputData(). */
        fun n(data: Data): a_2 = apply { builder.setInputData(data) }
    }
}
