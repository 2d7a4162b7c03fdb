/*
 * Connects the welcome screen to FirstStartViewModel and to the two navigation callbacks.
 * WelcomeRoute sets five changed fields from i, then builds three callbacks held in composer
 * slots. It passes one callback to BackHandlerKt.a and the other two to WelcomeScreen along with z
 * and z2. Finally it hands the scope from k() a callback that reruns WelcomeRoute with the same
 * arguments through recomposeWelcomeRoute.
 */
package app.tour.welcome;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.activity.compose.BackHandlerKt;

import app.syneren.FirstStartViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class WelcomeRouteKt {
    /**
     * The back action and the continue action both call markFirstTimeStartup and then
     * navigateToHome. Start-tour only calls navigateToSyneRen.
     */
    public static final void WelcomeRoute(final FirstStartViewModel viewModel, final boolean z, final boolean z2, final Function0 navigateToHome, final Function0 navigateToSyneRen, Composer composer, final int i) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(navigateToHome, "navigateToHome");
        Intrinsics.checkNotNullParameter(navigateToSyneRen, "navigateToSyneRen");
        Composer h = composer.h(1932959613);
        int i2;
        // Each parameter has its own field, filled only when the caller left it empty: viewModel
        // under mask 6, z under 48, z2 under 384, navigateToHome under 3072 and navigateToSyneRen
        // under 24576. Each field gets the larger of its two values when h.C or h.a returns true.
        if ((i & 6) == 0) {
            i2 = (h.C(viewModel) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= h.a(z) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= h.a(z2) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= h.C(navigateToHome) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i2 |= h.C(navigateToSyneRen) ? 16384 : 8192;
        }
        // If every check returned false, i2 = 2 | 16 | 128 | 1024 | 8192 = 9362 and the test
        // holds, so when h.i() is true only J() is called. A true viewModel check gives 9364, and
        // 9364 & 9363 = 9360, so the body runs.
        if ((i2 & 9363) == 9362 && h.i()) {
            h.J();
        } else {
            if (ComposerKt.H()) {
                ComposerKt.Q(1932959613, i2, -1, "de.meldalio.mail.ui.mail.syneren.compose.welcome.WelcomeRoute (WelcomeRoute.kt:13)");
            }
            boolean z3 = false;
            h.S(-831295721);
            // The back callback is rebuilt when h.C(viewModel) is true, when the navigateToHome
            // field under 7168 equals 2048, or when A() returns Composer.Companion.a(); otherwise
            // the stored one is used with its earlier captures.
            boolean C = h.C(viewModel) | ((i2 & 7168) == 2048 ? true : false);
            Object A = h.A();
            if (C || A == Composer.Companion.a()) {
                A = new Function0() {
                    @Override
                    public final Object invoke() {
                        return WelcomeRouteKt.onBackPressed(viewModel, navigateToHome);
                    }
                };
                h.q(A);
            }
            Function0 function0 = (Function0) A;
            h.M();
            BackHandlerKt.a(false, function0, h, 0, 1);
            // The continue callback uses the same two conditions as the back callback, since both
            // capture the same two values.
            h.S(-831289405);
            boolean C2 = h.C(viewModel);
            if ((i2 & 7168) == 2048) {
                z3 = true;
            }
            boolean z4 = C2 | z3;
            Object A2 = h.A();
            if (z4 || A2 == Composer.Companion.a()) {
                A2 = (Function0) new Function0() {
                    @Override
                    public final Object invoke() {
                        return WelcomeRouteKt.onContinueToApp(viewModel, navigateToHome);
                    }
                };
                h.q(A2);
            }
            Function0 function02 = (Function0) A2;
            h.M();
            // 57344 masks bits 13-15, the navigateToSyneRen field. The start-tour callback depends
            // only on that field and never on the view model.
            boolean z5 = (i2 & 57344) == 16384 ? true : false;
            h.S(-831286201);
            Object A3 = h.A();
            if (z5 || A3 == Composer.Companion.a()) {
                A3 = (Function0) new Function0() {
                    @Override
                    public final Object invoke() {
                        return WelcomeRouteKt.onStartSyneRen(navigateToSyneRen);
                    }
                };
                h.q(A3);
            }
            h.M();
            // (i2 >> 3) & 126 moves the z bits 4-5 to 1-2 and the z2 bits 7-8 to 4-5 and drops the
            // rest, so WelcomeScreen gets no flags for the two callbacks. For example, i2 = 9362
            // gives 1170 & 126 = 18.
            WelcomeScreenKt.WelcomeScreen(z, z2, function02, (Function0) A3, h, (i2 >> 3) & 126);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        ScopeUpdateScope k = h.k();
        if (k != null) {
            k.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return WelcomeRouteKt.recomposeWelcomeRoute(viewModel, z, z2, navigateToHome, navigateToSyneRen, i, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * The view model is marked before the navigation callback runs; onContinueToApp below keeps
     * the same order.
     */
    public static final Unit onBackPressed(FirstStartViewModel firstStartViewModel, Function0 function0) {
        firstStartViewModel.markFirstTimeStartup();
        function0.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit onContinueToApp(FirstStartViewModel firstStartViewModel, Function0 function0) {
        firstStartViewModel.markFirstTimeStartup();
        function0.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit onStartSyneRen(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit recomposeWelcomeRoute(FirstStartViewModel firstStartViewModel, boolean z, boolean z2, Function0 function0, Function0 function02, int i, Composer composer, int i2) {
        WelcomeRoute(firstStartViewModel, z, z2, function0, function02, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
