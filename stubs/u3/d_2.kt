// Stand-in for the short name of work-runtime's Constraints and its Builder; hands on to the real
// Constraints.
package u3

import androidx.work.Constraints

/** Constraints of a work request. */
class d_2(val constraints: Constraints) {

    /** Constraints.Builder. */
    class a_2 {
        private val builder = Constraints.Builder()

        /** build(). */
        fun a(): d_2 = d_2(builder.build())

        /** setRequiredNetworkType(). */
        fun b(networkType: x_2): a_2 = apply { builder.setRequiredNetworkType(networkType) }

        /** setRequiresBatteryNotLow(). */
        fun c(requiresBatteryNotLow: Boolean): a_2 = apply { builder.setRequiresBatteryNotLow(requiresBatteryNotLow) }
    }
}
