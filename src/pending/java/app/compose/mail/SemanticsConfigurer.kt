package app.compose.mail

import W0.t_2
import W0.w_2

/** Setzt eine Semantik-Eigenschaft auf dem Empfänger. */
object SemanticsConfigurer :
    Function1<w_2, Unit> {

    override operator fun invoke(semantics: w_2) {
        // As an object, this holds no state, and one shared instance serves every call.
        t_2.P(semantics)
    }
}
