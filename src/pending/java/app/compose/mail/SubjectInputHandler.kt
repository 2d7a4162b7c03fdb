package app.compose.mail

import Q0.U_2
import Y0.d_2
import androidx.compose.runtime.MutableState

/** Setzt den Zustand auf true und übergibt den Text an subjectSink. */
class SubjectInputHandler(
    private val subjectSink: U_2,
    private val subjectState: MutableState<Boolean?>
) : Function1<String, Unit> {

    override operator fun invoke(it: String) {
        // The flag is set before the text is forwarded. This happens for every input, empty
        // strings included.
        setSubjectStateValue(subjectState, true)
        subjectSink.c(d_2(it))
    }
}
