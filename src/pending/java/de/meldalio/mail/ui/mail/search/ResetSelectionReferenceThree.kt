/*
 * Zero-argument callable that holds a view model and boolean state and, through
 * invokeResetSelection, passes both to resetMailSelection.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Reference to the local resetMailSelection function of MailListSearchRoute
class ResetSelectionReferenceThree(
    val viewModel: MailListSearchViewModel,
    val state: MutableState<Boolean>
) : FunctionReferenceImpl(0,
    Intrinsics.Kotlin::class.java,
    "resetMailSelection", "MailListSearchRoute\$resetMailSelection(Lde/meldalio/mail/ui/mail/search/MailListSearchViewModel;Landroidx/compose/runtime/MutableState;)V",
    0),
    () -> Unit {

    /**
     * The reference metadata binds no receiver, so the arguments come from the fields captured at
     * construction.
     */
    fun invokeResetSelection() {
        resetMailSelection(viewModel, state)
    }

    override fun invoke() {
        invokeResetSelection()
    }
}
