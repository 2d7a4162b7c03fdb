// Stand-in for short names of work-runtime's enums and ForegroundInfo: each is the real type.
package u3

/** ExistingPeriodicWorkPolicy. */
typealias j_2 = androidx.work.ExistingPeriodicWorkPolicy

/** ExistingWorkPolicy. */
typealias k_2 = androidx.work.ExistingWorkPolicy

/** NetworkType. */
typealias x_2 = androidx.work.NetworkType

/** OutOfQuotaPolicy. */
typealias F_2 = androidx.work.OutOfQuotaPolicy

/** BackoffPolicy. */
typealias a_2 = androidx.work.BackoffPolicy

/** ForegroundInfo. */
typealias l_2 = androidx.work.ForegroundInfo
