// Stand-in for the short name of work-runtime's PeriodicWorkRequest and its Builder; hands on to
// the real request.
package u3

import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import java.util.concurrent.TimeUnit

/** A periodic work request. */
class G_2(val request: PeriodicWorkRequest) {

    /** PeriodicWorkRequest.Builder(workerClass, repeatInterval, unit). */
    class a_2(workerClass: Class<out ListenableWorker>, repeatInterval: Long, unit: TimeUnit) {
        private val builder = PeriodicWorkRequest.Builder(workerClass, repeatInterval, unit)

        /** build(). */
        fun b(): G_2 = G_2(builder.build())

        /** setConstraints(). */
        fun j(constraints: d_2): a_2 = apply { builder.setConstraints(constraints.constraints) }
    }
}
