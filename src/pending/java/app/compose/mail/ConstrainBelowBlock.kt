/*
 * A constraint lambda that picks one of three anchors from the current ComposeMailState and links
 * to that anchor's c() with a 1.dp margin. It then adds further links between members of the
 * scope.
 */
package app.compose.mail

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import q1.h_2
import q1.u_2

/** Verankert das Element je nach Zustand an einem der drei Bezüge und an den Rändern des Elternelements. */
class ConstrainBelowBlock(
    private val anchorA: h_2,
    private val anchorB: h_2,
    private val anchorC: h_2,
    private val state: State<ComposeMailState>
) : Function1<ConstrainScope, Unit> {

    override operator fun invoke(it: ConstrainScope) {
        // The when is checked in order. isCcBccCollapsed wins over isBccVisible, so when both are
        // true anchorA is used. anchorC is chosen only when both are false.
        it.i().linkTo(
            when {
                // Each branch reads the state anew through getComposeMailStateValue, so the chosen
                // anchor follows the state at the time invoke runs.
                getComposeMailStateValue(
                    state
                ).isCcBccCollapsed -> anchorA.c()

                getComposeMailStateValue(
                    state
                ).isBccVisible -> anchorB.c()

                else -> anchorC.c()
            }, 1.dp
        )

        it.h()
            .linkTo(it.g().e())
        it.f()
            .linkTo(it.g().d())
        it.p(u_2.a.a())
    }
}
