/*
 * Renders the login splash screen inside a Box, and loginError decides what appears there. A null
 * error shows the splash content alone. The two offline errors show the splash content plus a
 * snackbar. Any other error shows an error dialog without the splash content. Change state for the
 * parameters is packed into a dirty bitmask, three bits per parameter, which decides whether the
 * body can be skipped and whether the cached callback lambdas must be rebuilt. The callbacks go
 * through onNoNetworkAction, onNoBrowserAction and onReportChoice, and after each pass a restart
 * lambda is registered that re-enters through updateSplashScreen.
 */
package login.splash;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.jvm.internal.Intrinsics;

import G.d0_2;
import G.g0_2;
import androidx.compose.foundation.layout.BoxScope;
import G.k0_2;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import app.login.LoginError;
import app.login.LoginStrings;

import app.uicommon.composable.AppDialogKt;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;

import androidx.compose.ui.Alignment;

import ui.ViewUtilsKt;

public abstract class SplashScreenKt {
    // Errors shown as a snackbar while the splash content stays visible
    public static final List offlineErrors = CollectionsKt.listOf(new LoginError[]{LoginError.NO_NETWORK, LoginError.NO_BROWSER_AVAILABLE});

    /**
     * Each parameter owns a 3-bit slot in dirty: loginError bits 1-3, isLoading 4-6, showProgress
     * 7-9, backToLoginAction 10-12, sendErrorReport 13-15. Bit n of defaults marks parameter n as
     * omitted, but only loginError is ever replaced, by null.
     */
    public static final void ShowSplashScreen(LoginError loginError, final boolean isLoading, final boolean showProgress, final Function0 backToLoginAction, final Function0 sendErrorReport, Composer composer, final int changed, final int defaults) {
        int dirty;
        Intrinsics.checkNotNullParameter(backToLoginAction, "backToLoginAction");
        Intrinsics.checkNotNullParameter(sendErrorReport, "sendErrorReport");
        Composer restarted = composer.h(-1573021889);
        int errorDefaulted = defaults & 1;
        // An omitted loginError fills its slot with 6 so no comparison is made, and the null
        // default is applied later, only if the body runs.
        if (errorDefaulted != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // When the caller's slot is empty, the outcome of restarted.R picks 4 or 2, and the
            // caller's other bits are kept.
            dirty = (restarted.R(loginError) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restarted.a(isLoading) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restarted.a(showProgress) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restarted.C(backToLoginAction) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restarted.C(sendErrorReport) ? 16384 : 8192;
        }
        // 9363 masks bit 0 plus the lowest bit of every slot (2, 16, 128, 1024, 8192), and 9362
        // requires all those slot bits set and bit 0 clear. For example, with changed 0 and every
        // comparison false, dirty is 2|16|128|1024|8192 = 9362, so if restarted.i() also holds the
        // body is skipped through restarted.J().
        if ((dirty & 9363) == 9362 && restarted.i()) {
            restarted.J();
        } else {
            if (errorDefaulted != 0) {
                loginError = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1573021889, dirty, -1, "com.example.mail.ui.login.compose.components.SplashScreen (SplashScreen.kt:29)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier rootModifier = g0_2.c(w_2.f(companion, 0.0f, 1, null), k0_2.c(d0_2.a, restarted, 6));
            Alignment.Companion alignment = Alignment.Companion;
            // The Box measure policy uses the alignment from alignment.o() and passes false for
            // propagating minimum constraints.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restarted, 0);
            CompositionLocalMap localMap = restarted.o();
            Modifier materialized = androidx.compose.ui.ComposedModifierKt.e(restarted, rootModifier);
            ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
            Function0 constructor = nodeFactory.a();
            // Without an applier, ComposablesKt.invalidApplier is called. The node is then created
            // from constructor or reused, depending on restarted.f().
            if (restarted.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restarted.G();
            if (restarted.f()) {
                restarted.I(constructor);
            } else {
                restarted.p();
            }
            Composer updater = s1_2.a(restarted);
            s1_2.c(updater, measurePolicy, nodeFactory.c());
            s1_2.c(updater, localMap, nodeFactory.e());
            Function2 setCompositeKeyHash = nodeFactory.b();
            // The composite key hash setter runs only when updater.f() holds or the stored value
            // from updater.A() differs from compositeKeyHash.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), Integer.valueOf(compositeKeyHash))) {
                updater.q(Integer.valueOf(compositeKeyHash));
                updater.m(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            s1_2.c(updater, materialized, nodeFactory.d());
            BoxScope boxScope = androidx.compose.foundation.layout.e_2.a;
            restarted.S(-1729382435);
            // Splash content appears only for no error or an offline error, so every other error
            // gets the dialog alone.
            if (loginError == null || offlineErrors.contains(loginError)) {
                if (isLoading) {
                    restarted.S(-1729376758);
                    // (dirty & 896) forwards just the showProgress slot, bits 7-9, which lines up
                    // with SplashContent's third parameter. 54 = 48 + 6 fills its first two slots,
                    // which receive fixed arguments.
                    SplashContentKt.SplashContent(w_2.h(w_2.c(companion, 1.0f), 0.0f, 1, null), true, showProgress, restarted, (dirty & 896) | 54, 0);
                    restarted.M();
                } else {
                    restarted.S(-1729363766);
                    // Not loading passes 0.6f instead of 1.0f to w_2.c. The defaults value 6 flags
                    // SplashContent's second and third parameters as omitted.
                    SplashContentKt.SplashContent(w_2.h(w_2.c(companion, 0.6f), 0.0f, 1, null), false, false, restarted, 6, 6);
                    restarted.M();
                }
            }
            restarted.M();
            if (loginError == LoginError.NO_NETWORK) {
                restarted.S(-2070357673);
                Modifier snackbarModifier = androidx.compose.foundation.layout.s_2.m(boxScope.a(companion, alignment.b()), androidx.compose.ui.unit.Dp.l(12), 0.0f, androidx.compose.ui.unit.Dp.l(12), androidx.compose.ui.unit.Dp.l(12), 2, null);
                String message = StringResources_androidKt.b(LoginStrings.NO_NETWORK_MESSAGE, restarted, 0);
                String actionLabel = StringResources_androidKt.b(LoginStrings.ACTION_LABEL, restarted, 0);
                restarted.S(-1729342474);
                // (dirty & 7168) == 2048 holds only when the backToLoginAction slot carries 2048,
                // the value set when restarted.C(backToLoginAction) returned true. In that case,
                // or when restarted.A() returned Composer.a.a(), a new lambda capturing the
                // current callback is built and stored; otherwise the one from restarted.A() is
                // reused.
                boolean actionChanged = (dirty & 7168) == 2048;
                Object onAction = restarted.A();
                if (actionChanged || onAction == Composer.a.a()) {
                    onAction = new Function0() {
                        public final Object invoke() {
                            Unit onNoNetworkAction;
                            onNoNetworkAction = SplashScreenKt.onNoNetworkAction(backToLoginAction);
                            return onNoNetworkAction;
                        }
                    };
                    restarted.q(onAction);
                }
                restarted.M();
                ViewUtilsKt.snackbarWithCustomAction(snackbarModifier, message, actionLabel, (Function0) onAction, restarted, 0, 0);
                restarted.M();
            } else {
                if (loginError == LoginError.NO_BROWSER_AVAILABLE) {
                    restarted.S(-2069816041);
                    Modifier snackbarModifier = androidx.compose.foundation.layout.s_2.m(boxScope.a(companion, alignment.b()), androidx.compose.ui.unit.Dp.l(12), 0.0f, androidx.compose.ui.unit.Dp.l(12), androidx.compose.ui.unit.Dp.l(12), 2, null);
                    String message = StringResources_androidKt.b(LoginStrings.NO_BROWSER_MESSAGE, restarted, 0);
                    String actionLabel = StringResources_androidKt.b(LoginStrings.ACTION_LABEL, restarted, 0);
                    restarted.S(-1729325002);
                    // Same rebuild rule as the no-network snackbar, since this action also
                    // captures only backToLoginAction.
                    boolean actionChanged = (dirty & 7168) == 2048;
                    Object onAction = restarted.A();
                    if (actionChanged || onAction == Composer.a.a()) {
                        onAction = new Function0() {
                            public final Object invoke() {
                                Unit onNoBrowserAction;
                                onNoBrowserAction = SplashScreenKt.onNoBrowserAction(backToLoginAction);
                                return onNoBrowserAction;
                            }
                        };
                        restarted.q(onAction);
                    }
                    restarted.M();
                    ViewUtilsKt.snackbarWithCustomAction(snackbarModifier, message, actionLabel, (Function0) onAction, restarted, 0, 0);
                    restarted.M();
                } else if (loginError != null) {
                    // Remaining errors get AppDialog. INCORRECT_TIME_SET receives its own detail
                    // title and text, and every other value the generic ones.
                    restarted.S(-2069270441);
                    String title = StringResources_androidKt.b(LoginStrings.ERROR_TITLE, restarted, 0);
                    String text = StringResources_androidKt.b(LoginStrings.ERROR_TEXT, restarted, 0);
                    String detailTitle;
                    switch (loginError) {
                        case INCORRECT_TIME_SET:
                            restarted.S(-1729308534);
                            detailTitle = StringResources_androidKt.b(LoginStrings.INCORRECT_TIME_TITLE, restarted, 0);
                            restarted.M();
                            break;
                        default:
                            restarted.S(-1729305420);
                            detailTitle = StringResources_androidKt.b(LoginStrings.GENERIC_TITLE, restarted, 0);
                            restarted.M();
                            break;
                    }
                    String detailText;
                    switch (loginError) {
                        case INCORRECT_TIME_SET:
                            restarted.S(-1729297378);
                            detailText = StringResources_androidKt.b(LoginStrings.INCORRECT_TIME_TEXT, restarted, 0);
                            restarted.M();
                            break;
                        default:
                            restarted.S(-1729293624);
                            detailText = StringResources_androidKt.b(LoginStrings.GENERIC_TEXT, restarted, 0);
                            restarted.M();
                            break;
                    }
                    String reportButton = StringResources_androidKt.b(LoginStrings.REPORT_BUTTON, restarted, 0);
                    String reportHint = StringResources_androidKt.b(LoginStrings.REPORT_HINT, restarted, 0);
                    // No report option for a wrong device time
                    Boolean reportChecked = loginError == LoginError.INCORRECT_TIME_SET ? null : Boolean.TRUE;
                    restarted.S(-1729285490);
                    // 57344 covers the sendErrorReport slot (bits 13-15), and 16384 is its value
                    // when restarted.C(sendErrorReport) returned true. A change in either callback
                    // rebuilds this lambda because it captures both.
                    boolean choiceChanged = (57344 & dirty) == 16384 || (dirty & 7168) == 2048;
                    Object onChoice = restarted.A();
                    if (choiceChanged || onChoice == Composer.a.a()) {
                        onChoice = new Function1() {
                            public final Object invoke(Object sendReport) {
                                Unit onReportChoice;
                                onReportChoice = SplashScreenKt.onReportChoice(sendErrorReport, backToLoginAction, ((Boolean) sendReport).booleanValue());
                                return onReportChoice;
                            }
                        };
                        restarted.q(onChoice);
                    }
                    restarted.M();
                    // reportChecked is passed ahead of reportHint. onChoice casts its argument to
                    // Boolean, so a true sends the report and then returns to login, while false
                    // only returns to login.
                    AppDialogKt.AppDialog(null, title, text, detailTitle, detailText, reportButton, null, null, reportChecked, reportHint, (Function1) onChoice, false, null, false, null, false, null, restarted, 0, 3120, 118977);
                    restarted.M();
                } else {
                    restarted.S(-2067731880);
                    restarted.M();
                }
            }
            restarted.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Captured after defaulting, and the restart passes the same defaults bits, so the error
        // resolves the same way when run again.
        final LoginError finalError = loginError;
        // When restarted.k() yields a scope, the lambda given to scope.a re-enters with the
        // caller's original changed and defaults rather than the computed dirty.
        ScopeUpdateScope scope = restarted.k();
        if (scope != null) {
            scope.a(new Function2() {
                public final Object invoke(Object nextComposer, Object flags) {
                    Unit updateSplashScreen;
                    updateSplashScreen = SplashScreenKt.updateSplashScreen(finalError, isLoading, showProgress, backToLoginAction, sendErrorReport, changed, defaults, (Composer) nextComposer, ((Integer) flags).intValue());
                    return updateSplashScreen;
                }
            });
        }
    }

    /**
     * Target of the no-network snackbar action: runs the callback and returns Unit as the
     * Function0 result.
     */
    public static final Unit onNoNetworkAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Target of the no-browser snackbar action, with the same behavior as onNoNetworkAction.
     */
    public static final Unit onNoBrowserAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * For send true the report runs first and backToLogin after it; for false only backToLogin
     * runs, so the dialog always leads back to login.
     */
    public static final Unit onReportChoice(Function0 sendReport, Function0 backToLogin, boolean send) {
        if (send) {
            sendReport.invoke();
        }
        backToLogin.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart entry point: ORs 1 into changed and passes it through
     * RecomposeScopeImplKt.updateChangedFlags before calling ShowSplashScreen again.
     */
    public static final Unit updateSplashScreen(LoginError loginError, boolean isLoading, boolean showProgress, Function0 backToLoginAction, Function0 sendErrorReport, int changed, int defaults, Composer composer, int flags) {
        ShowSplashScreen(loginError, isLoading, showProgress, backToLoginAction, sendErrorReport, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
