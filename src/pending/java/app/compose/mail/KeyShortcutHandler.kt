package app.compose.mail

import H0.a_2
import H0.b_2
import H0.c_2
import H0.d_2
import app.compose.Settings

/** Meldet bei passender Taste und Ereignisart die Tastenkombination dem Modell und verbraucht das Ereignis. */
class KeyShortcutHandler(private val settings: Settings) :
    Function1<b_2, Boolean> {

    override operator fun invoke(it: b_2): Boolean {
        // Either of two keys qualifies, but only together with the matching event type. Returning
        // true consumes the event; false lets it continue.
        if ((a_2.r(
                d_2.a(it.f()), a_2.b.i()
            ) || a_2.r(
                d_2.a(it.f()), a_2.b.a()
            )) && c_2.e(
                d_2.b(
                    it.f()
                ), c_2.a.b()
            )
        ) {
            settings.onKeyShortcut(true)
            return true
        }
        return false
    }
}
