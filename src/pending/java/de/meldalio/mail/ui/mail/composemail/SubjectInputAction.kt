package de.meldalio.mail.ui.mail.composemail

import androidx.compose.ui.platform.o0_2

import t0.f1_2

/**
 * Function1 that sets the flag and puts the given text into the clipboard manager.
 */
class SubjectInputAction(
    private val clipboardManager: o0_2,
    private val sendingFlag: f1_2<Boolean>
) : Function1<String, Unit> {

    /**
     * The flag is set before the clipboard write, so it stays true even if that call throws.
     */
    fun handleSubjectChanged(subject: String) {
        setSendingFlag(sendingFlag, true)
        clipboardManager.c(g2.d_2(subject))
    }

    override fun invoke(subject: String) {
        handleSubjectChanged(subject)
    }
}
