// Stand-in for the short name of work-runtime's WorkInfo and its State; hands on to the real
// WorkInfo.
package u3

import androidx.work.WorkInfo

/** The state of one piece of work. */
class O_2(val workInfo: WorkInfo) {

    /** getState(). */
    fun a(): c_2 = c_2.valueOf(workInfo.state.name)

    /** WorkInfo.State. */
    enum class c_2 { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }
}
