/*
 * Renders WelcomeScreen as a fixed sample whose first flag is false and second is true, with
 * callbacks that only return Unit. The typed invoke keeps each callback in a composer slot,
 * creating it only when A() returns Composer.Companion.a(), and then calls WelcomeScreen.
 */
package app.tour.welcome;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleMixedLambda implements Function2 {
    /**
     * Shared instance, wrapped by WelcomeComposables.toggleMixedComposable under key 1359178105.
     */
    public static final ToggleMixedLambda INSTANCE = new ToggleMixedLambda();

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
        // Early exit as in the other samples: (i & 3) == 2 with composer.i() true calls J() and
        // skips the rest.
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(1359178105, i, -1, "de.meldalio.mail.ui.mail.syneren.compose.welcome.ComposableSingletons$WelcomeScreenKt.lambda-5.<anonymous> (WelcomeScreen.kt:256)");
        }
        composer.S(-1889185279);
        Object A = composer.A();
        Composer.Companion companion = Composer.Companion;
        if (A == companion.a()) {
            A = (Function0) new Function0() {
                @Override
                public final Object invoke() {
                    return ToggleMixedLambda.onContinueToApp();
                }
            };
            composer.q(A);
        }
        Function0 function0 = (Function0) A;
        composer.M();
        composer.S(-1889184511);
        Object A2 = composer.A();
        if (A2 == companion.a()) {
            A2 = (Function0) new Function0() {
                @Override
                public final Object invoke() {
                    return ToggleMixedLambda.onStartSyneRen();
                }
            };
            composer.q(A2);
        }
        composer.M();
        // The flags are literals rather than locals, and the flags argument 3510 is the same as in
        // the two other samples even though the values differ.
        WelcomeScreenKt.WelcomeScreen(false, true, function0, (Function0) A2, composer, 3510);
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }
}
