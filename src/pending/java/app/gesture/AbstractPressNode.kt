/*
 * Routes pointer input to one inner node, whose handler runs gesture by gesture. For each
 * qualifying down change, it reads later changes of the same pointer until a time limit or a
 * distance limit is crossed. Only when the distance limit is crossed first and enabledProvider
 * returns true does it call a() on that change and on every later matching change. The pressed
 * flag, set through Z, decides which pass the follow-up events are read on.
 */
package app.gesture

import D.C_2
import D.o_2
import J0.J_2
import J0.N_2
import J0.P_2
import J0.l_2
import J0.n_2
import J0.v_2
import P0.m_2
import P0.s0_2
import units.measure.r_2
import w0.c_2
import x0.g_2

abstract class AbstractPressNode(
    var enabledProvider: () -> Boolean
) : m_2(),
    s0_2, c_2 {

    private var pressed = false
    /**
     * The node is built once, when the field is initialized. The block passed to o_2.c handles one
     * gesture per run, beginning at the down change.
     */
    private val pointerInputNode: P_2 = k2(
        N_2.a {
            o_2.c(this) {
                val down = C_2.d(this, true, n_2.Initial)
                // A down whose n() matches neither of the two J_2.a values skips all further
                // handling for that gesture.
                if (J_2.g(down.n(), J_2.a.c()) || J_2.g(down.n(), J_2.a.a())) {
                    val inside =
                        g_2.m(down.h()) >= 0f &&
                                g_2.m(down.h()) < r_2.g(b()) &&
                                g_2.n(down.h()) >= 0f &&
                                g_2.n(down.h()) < r_2.f(b())

                    // pressed comes from the latest Z call. Follow-up events are read on Main only
                    // when pressed is false and the down lies outside the limits from r_2.g(b())
                    // and r_2.f(b()); otherwise they are read on Initial.
                    val pass = if (!pressed && !inside) n_2.Main else n_2.Initial
                    var event = W(pass)
                    var change = event.c().firstOrNull { change ->
                        !change.p() && v_2.d(change.f(), down.f()) && change.i()
                    }
                    // The loop ends when no matching change arrives, when the o() gap reaches
                    // viewConfiguration.c(), or when g_2.k of the h() offset exceeds
                    // viewConfiguration.d(). For example, with c() = 500 a change at a gap of 520
                    // exits the loop and is cleared just below.
                    while (
                        change != null &&
                        change.o() - down.o() < viewConfiguration.c() &&
                        g_2.k(g_2.q(change.h(), down.h())) <=
                        viewConfiguration.d()
                    ) {
                        event = W(pass)
                        change = event.c().firstOrNull { pointerInputChange ->
                            !pointerInputChange.p() &&
                                v_2.d(pointerInputChange.f(), down.f()) &&
                                pointerInputChange.i()
                        }
                    }
                    // Movement after the long-press timeout does not take over the gesture
                    if (change != null && change.o() - down.o() >= viewConfiguration.c()) {
                        change = null
                    }
                    // Moved past touch slop in time: consume this and all following changes
                    if (change != null && enabledProvider()) {
                        change.a()
                        var currentEvent = W(n_2.Initial)
                        var currentChange = currentEvent.c().firstOrNull { pointerInputChange ->
                            !pointerInputChange.p() &&
                                v_2.d(pointerInputChange.f(), down.f()) &&
                                pointerInputChange.i()
                        }
                        // This runs until a W call yields no change for the same pointer that also
                        // passes the p() and i() tests.
                        while (currentChange != null) {
                            currentChange.a()
                            currentEvent = W(n_2.Initial)
                            currentChange = currentEvent.c().firstOrNull { pointerInputChange ->
                                !pointerInputChange.p() &&
                                    v_2.d(pointerInputChange.f(), down.f()) &&
                                    pointerInputChange.i()
                            }
                        }
                    }
                }
            }
        }
    )

    override fun V0(
        pointerEvent: l_2,
        pass: n_2,
        bounds: Long
    ) {
        // Both overrides hand every argument to the inner node unchanged.
        pointerInputNode.V0(pointerEvent, pass, bounds)
    }

    override fun X0() {
        pointerInputNode.X0()
    }

    override fun Z(focusState: w0.o_2) {
        // pressed is only stored here; the handler reads it once per gesture, when choosing the
        // pass.
        pressed = focusState.a()
    }
}
