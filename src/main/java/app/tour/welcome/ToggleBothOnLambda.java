/*
 * Renders WelcomeScreen as a fixed sample with both flags true and two callbacks, onContinueToApp
 * and onStartSyneRen, that only return Unit. The Object-typed invoke casts and unboxes its
 * arguments before forwarding them to the typed invoke. The typed invoke stores each callback in a
 * composer slot and then calls WelcomeScreen.
 */
package app.tour.welcome;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleBothOnLambda implements Function2 {
    /**
     * Shared instance, wrapped by WelcomeComposables.toggleBothOnComposable under key 2026361531,
     * the same key that invoke passes to ComposerKt.Q.
     */
    public static final ToggleBothOnLambda INSTANCE = new ToggleBothOnLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // With (i & 3) == 2, as for i = 2, and composer.i() true, only J() runs.
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(2026361531, i, -1, "de.meldalio.mail.ui.mail.syneren.compose.welcome.ComposableSingletons$WelcomeScreenKt.lambda-3.<anonymous> (WelcomeScreen.kt:240)");
        }
        boolean z = true;
        boolean z2 = true;
        composer.S(-609336993);
        Object A = composer.A();
        Composer.Companion companion = Composer.Companion;
        // Nothing is captured, so the callback is created only when A() returns
        // Composer.Companion.a(); the second slot below follows the same rule.
        if (A == companion.a()) {
            A = (Function0) new Function0() {
                @Override
                public final Object invoke() {
                    return ToggleBothOnLambda.onContinueToApp();
                }
            };
            composer.q(A);
        }
        Function0 function0 = (Function0) A;
        composer.M();
        composer.S(-609336225);
        Object A2 = composer.A();
        if (A2 == companion.a()) {
            A2 = (Function0) new Function0() {
                @Override
                public final Object invoke() {
                    return ToggleBothOnLambda.onStartSyneRen();
                }
            };
            composer.q(A2);
        }
        composer.M();
        // Both flags are true here, so swapping z and z2 would not alter the sample.
        WelcomeScreenKt.WelcomeScreen(z, z2, function0, (Function0) A2, composer, 3510);
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }

    public static final Unit onContinueToApp() {
        return Unit.INSTANCE;
    }

    public static final Unit onStartSyneRen() {
        return Unit.INSTANCE;
    }
}
