/*
 * Renders WelcomeScreen as a fixed sample with both flags false and two callbacks that only return
 * Unit. The Object-typed invoke casts and unboxes its arguments and forwards them to the typed
 * invoke. The typed invoke keeps each callback in a composer slot and then calls WelcomeScreen.
 */
package app.tour.welcome;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleBothOffLambda implements Function2 {
    /**
     * Shared instance, wrapped by WelcomeComposables.toggleBothOffComposable under key
     * -1268121041, the same key that invoke passes to ComposerKt.Q.
     */
    public static final ToggleBothOffLambda INSTANCE = new ToggleBothOffLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    private static final Unit onContinueToApp() {
        return Unit.INSTANCE;
    }

    private static final Unit onStartSyneRen() {
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of i equal 2 (for example i = 6) and composer.i() is true, J() is
        // called and nothing below runs.
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(-1268121041, i, -1, "de.meldalio.mail.ui.mail.syneren.compose.welcome.ComposableSingletons$WelcomeScreenKt.lambda-4.<anonymous> (WelcomeScreen.kt:248)");
        }
        boolean z = false;
        boolean z2 = false;
        composer.S(898222432);
        Object A = composer.A();
        Composer.Companion companion = Composer.Companion;
        // The callback captures nothing, so a new one is made only when A() returns the
        // Composer.Companion.a() value; no input is compared.
        if (A == companion.a()) {
            A = (Function0) new Function0() {
                @Override
                public final Object invoke() {
                    return ToggleBothOffLambda.onContinueToApp();
                }
            };
            composer.q(A);
        }
        Function0 function0 = (Function0) A;
        composer.M();
        composer.S(898223200);
        Object A2 = composer.A();
        if (A2 == companion.a()) {
            A2 = (Function0) new Function0() {
                @Override
                public final Object invoke() {
                    return ToggleBothOffLambda.onStartSyneRen();
                }
            };
            composer.q(A2);
        }
        composer.M();
        // z2 and z are both false, so their order here does not change the call.
        WelcomeScreenKt.WelcomeScreen(z2, z, function0, (Function0) A2, composer, 3510);
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }
}
