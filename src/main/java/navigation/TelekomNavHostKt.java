/*
 * Builds the app's top-level navigation host and the callbacks its mail graph uses to change
 * screens. TelekomNavHost fills in defaults for the start route, mail state and two focus
 * requesters. It then hands NavHost four remembered transition lambdas, each yielding no
 * animation, and a remembered builder lambda that calls buildMailGraph. buildMailGraph passes the
 * host callbacks to MailNavGraph.addMailGraph and wraps each navigateTo* helper, which builds a
 * route string and calls onNavigateToDestination with the route object, that string and a boolean.
 * When Compose restarts the function, updateTelekomNavHost calls it again with the resolved values
 * and the force flag set.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

import app.navigation.routes.AccountSettingDetailRoute;
import app.navigation.routes.SyneRenRoute;
import app.navigation.routes.ContractChangeRoute;
import app.navigation.routes.DesignRoute;
import app.navigation.routes.EditValtaLorRoute;
import app.navigation.routes.EditDisplayNameRoute;
import app.navigation.routes.EditPersonalSignatureRoute;
import app.navigation.routes.HomeRoute;
import app.navigation.routes.ImageResizePreferenceRoute;
import app.navigation.routes.MailListSearchRoute;
import app.navigation.routes.MailboxRoute;
import app.navigation.routes.FensaTorWarningRoute;
import app.navigation.routes.BrileZoPreferenceRoute;
import app.navigation.routes.StorageSpacePreferenceRoute;
import app.navigation.routes.WelcomeRoute;

import mail.navigation.MailNavGraph;

import drawer.ContractChangePopup;

import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import de.meldalio.mail.common.AccountId;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Being abstract, it is never instantiated; every member is static, so callers reach them through
 * the class name.
 */
public abstract class TelekomNavHostKt {

    /**
     * $changed, $changed1 and $changed2 describe the caller's knowledge of parameters 0–9, 10–19
     * and 20 in 3-bit slots, with slot i at mask 7<<(3i+1): 2 means unchanged, 4 changed, 6
     * static, 0 unknown. Bit 0 of $changed is the force flag. $default has bit i set when
     * parameter i was omitted. Only startDestination (bit 4096), mailState (131072),
     * listFocusRequester (524288) and detailFocusRequester (1048576) receive real default values
     * in the body.
     */
    public static final void TelekomNavHost(final NavHostController navController, final boolean isLoggedIn, final boolean isOffline, final Function3 onNavigateToDestination, final Function0 onBackClick, final Function0 onLogin, final Function1 onAccountRelogin, final Function1 onOpenUrlInBrowser, final Function1 onShowFabButton, final Function1 onShowReplyButton, final Function4 navigateToComposeMailWithAction, final Function2 navigateToComposeMailOnToRecipientClick, final String startDestination, final SnackbarHostState snackBarHostState, final String appVersion, final Function0 navigateToTCFPrivacyManager, final Function0 navigateToTCFManager, final MutableState mailState, final Function2 onPrintMail, final FocusRequester listFocusRequester, final FocusRequester detailFocusRequester, Composer composer, final int $changed, final int $changed1, final int $changed2, final int $default) {
        String route;
        MutableState currentMailState;
        FocusRequester currentListFocusRequester;
        FocusRequester currentDetailFocusRequester;
        int $dirty;
        int $dirty1;
        int $dirty2;
        // The four parameters that can be omitted (start route, mail state and both focus
        // requesters) get no null check here; mailState even defaults to null.
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(onNavigateToDestination, "onNavigateToDestination");
        Intrinsics.checkNotNullParameter(onBackClick, "onBackClick");
        Intrinsics.checkNotNullParameter(onLogin, "onLogin");
        Intrinsics.checkNotNullParameter(onAccountRelogin, "onAccountRelogin");
        Intrinsics.checkNotNullParameter(onOpenUrlInBrowser, "onOpenUrlInBrowser");
        Intrinsics.checkNotNullParameter(onShowFabButton, "onShowFabButton");
        Intrinsics.checkNotNullParameter(onShowReplyButton, "onShowReplyButton");
        Intrinsics.checkNotNullParameter(navigateToComposeMailWithAction, "navigateToComposeMailWithAction");
        Intrinsics.checkNotNullParameter(navigateToComposeMailOnToRecipientClick, "navigateToComposeMailOnToRecipientClick");
        Intrinsics.checkNotNullParameter(snackBarHostState, "snackBarHostState");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(navigateToTCFPrivacyManager, "navigateToTCFPrivacyManager");
        Intrinsics.checkNotNullParameter(navigateToTCFManager, "navigateToTCFManager");
        Intrinsics.checkNotNullParameter(onPrintMail, "onPrintMail");
        // The key 916172540 opens this function's restart group; every path below, skipping or
        // not, must reach endRestartGroup so the group stays balanced.
        Composer startRestartGroup = composer.startRestartGroup(916172540);
        // Each parameter follows the same three-way rule. If omitted, the slot becomes 6 (static).
        // If the caller left the slot at 0, the composer is asked and the slot becomes 4 or 2.
        // Otherwise the caller's bits are kept. For example, a new navController instance gives
        // changedInstance true, so $dirty gets 4.
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            $dirty = (startRestartGroup.changedInstance(navController) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            // Booleans, strings, snackBarHostState and mailState are compared with changed, which
            // uses equality; the controller and all lambdas use changedInstance, which compares
            // identity.
            $dirty |= startRestartGroup.changed(isLoggedIn) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= startRestartGroup.changed(isOffline) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= startRestartGroup.changedInstance(onNavigateToDestination) ? 2048 : 1024;
        }
        if (($default & 16) != 0) {
            $dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty |= startRestartGroup.changedInstance(onBackClick) ? 16384 : 8192;
        }
        if (($default & 32) != 0) {
            $dirty |= 196608;
        } else if (($changed & 196608) == 0) {
            $dirty |= startRestartGroup.changedInstance(onLogin) ? 131072 : 65536;
        }
        if (($default & 64) != 0) {
            $dirty |= 1572864;
        } else if (($changed & 1572864) == 0) {
            $dirty |= startRestartGroup.changedInstance(onAccountRelogin) ? 1048576 : 524288;
        }
        if (($default & 128) != 0) {
            $dirty |= 12582912;
        } else if (($changed & 12582912) == 0) {
            $dirty |= startRestartGroup.changedInstance(onOpenUrlInBrowser) ? 8388608 : 4194304;
        }
        if (($default & 256) != 0) {
            $dirty |= 100663296;
        } else if (($changed & 100663296) == 0) {
            $dirty |= startRestartGroup.changedInstance(onShowFabButton) ? 67108864 : 33554432;
        }
        if (($default & 512) != 0) {
            $dirty |= 805306368;
        } else if (($changed & 805306368) == 0) {
            $dirty |= startRestartGroup.changedInstance(onShowReplyButton) ? 536870912 : 268435456;
        }
        // $dirty1 restarts at slot 0 for parameter 10, so navigateToComposeMailWithAction uses
        // mask 6 here just as navController did in $dirty.
        if (($default & 1024) != 0) {
            $dirty1 = $changed1 | 6;
        } else {
            $dirty1 = $changed1;
            if (($changed1 & 6) == 0) {
                $dirty1 = $changed1 | (startRestartGroup.changedInstance(navigateToComposeMailWithAction) ? 4 : 2);
            }
        }
        if (($default & 2048) != 0) {
            $dirty1 |= 48;
        } else if (($changed1 & 48) == 0) {
            $dirty1 |= startRestartGroup.changedInstance(navigateToComposeMailOnToRecipientClick) ? 32 : 16;
        }
        if (($changed1 & 384) == 0) {
            // An omitted startDestination is marked 128 ("unchanged"), not 384 ("static"), because
            // its real value is computed later from HomeRoute and its slot is cleared once that
            // happens.
            $dirty1 |= (($default & 4096) == 0 && startRestartGroup.changed(startDestination)) ? 256 : 128;
        }
        if (($default & 8192) != 0) {
            $dirty1 |= 3072;
        } else if (($changed1 & 3072) == 0) {
            $dirty1 |= startRestartGroup.changed(snackBarHostState) ? 2048 : 1024;
        }
        if (($default & 16384) != 0) {
            $dirty1 |= 24576;
        } else if (($changed1 & 24576) == 0) {
            $dirty1 |= startRestartGroup.changed(appVersion) ? 16384 : 8192;
        }
        if ((32768 & $default) != 0) {
            $dirty1 |= 196608;
        } else if (($changed1 & 196608) == 0) {
            $dirty1 |= startRestartGroup.changedInstance(navigateToTCFPrivacyManager) ? 131072 : 65536;
        }
        if ((65536 & $default) != 0) {
            $dirty1 |= 1572864;
        } else if (($changed1 & 1572864) == 0) {
            $dirty1 |= startRestartGroup.changedInstance(navigateToTCFManager) ? 1048576 : 524288;
        }
        if (($default & 131072) != 0) {
            $dirty1 |= 12582912;
        } else if (($changed1 & 12582912) == 0) {
            $dirty1 |= startRestartGroup.changed(mailState) ? 8388608 : 4194304;
        }
        if (($default & 262144) != 0) {
            $dirty1 |= 100663296;
        } else if (($changed1 & 100663296) == 0) {
            $dirty1 |= startRestartGroup.changedInstance(onPrintMail) ? 67108864 : 33554432;
        }
        if (($changed1 & 805306368) == 0) {
            // listFocusRequester sits in slot 9 of $dirty1 (mask 0x70000000); like
            // startDestination, an omitted value is recorded as unchanged, and the slot is cleared
            // when a fresh FocusRequester replaces it.
            $dirty1 |= (($default & 524288) == 0 && startRestartGroup.changed(listFocusRequester)) ? 536870912 : 268435456;
        }
        // detailFocusRequester is parameter 20, the only one in $dirty2, so it uses slot 0 (mask
        // 6) with the same unchanged/changed values 2 and 4.
        if (($changed2 & 6) == 0) {
            $dirty2 = $changed2 | ((($default & 1048576) == 0 && startRestartGroup.changed(detailFocusRequester)) ? 4 : 2);
        } else {
            $dirty2 = $changed2;
        }
        // The body is skipped only when every slot has its low "unchanged" bit set (2 or 6), the
        // force bit is clear and the composer allows skipping. 306783378 has the value 2 in each
        // of ten slots, and 306783379 adds bit 0. For example, if isOffline changed, its slot
        // holds 256, bit 128 is missing, the masked value differs and the body runs.
        if (($dirty & 306783379) != 306783378 || ($dirty1 & 306783379) != 306783378 || ($dirty2 & 3) != 2 || !startRestartGroup.getSkipping()) {
            // The defaults section is bracketed so the composer can tell whether defaults from a
            // previous pass are still valid.
            startRestartGroup.startDefaults();
            // Defaults are recomputed on a normal call, or when the composer says the stored
            // defaults are invalid. A forced restart (bit 0 set) takes the else branch and reuses
            // the values it was handed.
            if (($changed & 1) == 0 || startRestartGroup.getDefaultsInvalid()) {
                // An omitted start destination falls back to HomeRoute's route string.
                if (($default & 4096) != 0) {
                    route = HomeRoute.INSTANCE.getRoute();
                    // The mask -897 is ~896 and clears slot 2 (startDestination). The caller's
                    // change bits no longer describe the substituted value.
                    $dirty1 &= -897;
                } else {
                    route = startDestination;
                }
                // A missing mailState stays null, so the mail graph must accept a null state.
                currentMailState = ($default & 131072) != 0 ? null : mailState;
                if (($default & 524288) != 0) {
                    // A new FocusRequester is created only on this defaults path; on a restart the
                    // same instance comes back as a parameter, so focus wiring is not replaced.
                    currentListFocusRequester = new FocusRequester();
                    // -1879048193 is ~0x70000000 and clears slot 9 (listFocusRequester). The
                    // invalidation test later then sees 0 and compares the requester directly.
                    $dirty1 &= -1879048193;
                } else {
                    currentListFocusRequester = listFocusRequester;
                }
                if (($default & 1048576) != 0) {
                    currentDetailFocusRequester = new FocusRequester();
                    // -15 is ~14 and clears slot 0 of $dirty2 for the substituted
                    // detailFocusRequester.
                    $dirty2 &= -15;
                } else {
                    currentDetailFocusRequester = detailFocusRequester;
                }
            } else {
                // Stored defaults are still valid, so the defaults group is skipped. The
                // parameters are taken as given, and the slots of omitted ones are still cleared
                // to match the normal path.
                startRestartGroup.skipToGroupEnd();
                if (($default & 4096) != 0) {
                    $dirty1 &= -897;
                }
                if (($default & 524288) != 0) {
                    $dirty1 &= -1879048193;
                }
                if (($default & 1048576) != 0) {
                    $dirty2 &= -15;
                }
                route = startDestination;
                currentMailState = mailState;
                currentListFocusRequester = listFocusRequester;
                currentDetailFocusRequester = detailFocusRequester;
            }
            startRestartGroup.endDefaults();
            // The event label is recorded only while a composition trace is running; the same key
            // as the restart group ties them together.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(916172540, $dirty, $dirty1, "de.meldalio.mail.navigation.TelekomNavHost (TelekomNavHost.kt:65)");
            }
            // No modifier parameter exists, so NavHost always receives the empty Modifier.
            Modifier modifier = Modifier.Companion;
            // Each of the four transition lambdas is stored in its own keyed group.
            // rememberedValue returns the Empty marker only the first time, so later
            // recompositions hand NavHost the same lambda instances.
            startRestartGroup.startReplaceableGroup(1680154115);
            Object rememberedValue = startRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        EnterTransition buildGraphForPrimaryRoute;
                        buildGraphForPrimaryRoute = TelekomNavHostKt.buildGraphForPrimaryRoute((AnimatedContentTransitionScope) obj);
                        return buildGraphForPrimaryRoute;
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            // This lambda becomes NavHost's enterTransition and returns EnterTransition.None, so
            // entering destinations shows no animation.
            Function1 function12 = (Function1) rememberedValue;
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.startReplaceableGroup(1680155490);
            Object rememberedValue2 = startRestartGroup.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        ExitTransition enterTransitionForPrimaryRoute;
                        enterTransitionForPrimaryRoute = TelekomNavHostKt.enterTransitionForPrimaryRoute((AnimatedContentTransitionScope) obj);
                        return enterTransitionForPrimaryRoute;
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue2);
            }
            // This lambda becomes NavHost's exitTransition and returns ExitTransition.None.
            Function1 function13 = (Function1) rememberedValue2;
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.startReplaceableGroup(1680156963);
            Object rememberedValue3 = startRestartGroup.rememberedValue();
            if (rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        EnterTransition buildGraphForSecondaryRoute;
                        buildGraphForSecondaryRoute = TelekomNavHostKt.buildGraphForSecondaryRoute((AnimatedContentTransitionScope) obj);
                        return buildGraphForSecondaryRoute;
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue3);
            }
            // Passed as popEnterTransition; it also returns EnterTransition.None, so going back is
            // not animated either.
            Function1 function14 = (Function1) rememberedValue3;
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.startReplaceableGroup(1680158434);
            Object rememberedValue4 = startRestartGroup.rememberedValue();
            if (rememberedValue4 == companion.getEmpty()) {
                rememberedValue4 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        ExitTransition exitTransitionForSecondaryRoute;
                        exitTransitionForSecondaryRoute = TelekomNavHostKt.exitTransitionForSecondaryRoute((AnimatedContentTransitionScope) obj);
                        return exitTransitionForSecondaryRoute;
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue4);
            }
            // Passed as popExitTransition and returns ExitTransition.None.
            Function1 function15 = (Function1) rememberedValue4;
            startRestartGroup.endReplaceableGroup();
            // The builder group uses one remembered slot for the graph builder lambda, rebuilt
            // only when the check below finds a change.
            startRestartGroup.startReplaceableGroup(1680164001);
            // The graph builder is rebuilt whenever one of its captured inputs changed
            boolean invalid = (($dirty & 112) == 32) | (($dirty & 896) == 256) | (($dirty & 57344) == 16384) | startRestartGroup.changedInstance(navController) | (($dirty & 7168) == 2048) | (($dirty1 & 14) == 4) | (($dirty1 & 112) == 32) | (($dirty1 & 458752) == 131072) | (($dirty1 & 3670016) == 1048576) | (($dirty & 458752) == 131072) | (($dirty & 3670016) == 1048576) | (($dirty & 29360128) == 8388608) | (($dirty & 234881024) == 67108864) | (($dirty & 1879048192) == 536870912) | (($dirty1 & 7168) == 2048) | (($dirty1 & 57344) == 16384) | (($dirty1 & 29360128) == 8388608) | (($dirty1 & 234881024) == 67108864) | (((($dirty1 & 1879048192) ^ 805306368) > 536870912 && startRestartGroup.changed(currentListFocusRequester)) || ($dirty1 & 805306368) == 536870912);
            // Copied into a final local so the builder lambda can capture the resolved requester.
            final FocusRequester graphListFocusRequester = currentListFocusRequester;
            // For slots that may have been cleared, the test calls changed() only when the slot is
            // unknown. With slot value 0, 0^6=6>4, so changed() decides. With 2 (unchanged), 2^6=4
            // is not >4 and 2&6 is not 4, so the result is false. With 4 (changed), (4&6)==4 is
            // true, so no call is needed.
            boolean invalidAll = invalid | (((($dirty2 & 14) ^ 6) > 4 && startRestartGroup.changed(currentDetailFocusRequester)) || ($dirty2 & 6) == 4);
            Object rememberedValue5 = startRestartGroup.rememberedValue();
            // The builder is created on the first composition or after any captured input changes;
            // otherwise NavHost gets the stored instance and its graph is not rebuilt.
            if (invalidAll || rememberedValue5 == companion.getEmpty()) {
                // The resolved mail state and detail requester are captured, not the raw
                // parameters, so defaults such as null or a fresh requester reach the graph.
                final MutableState graphMailState = currentMailState;
                final FocusRequester graphDetailFocusRequester = currentDetailFocusRequester;
                // The builder takes NavHost's NavGraphBuilder as its receiver and forwards every
                // captured input to buildMailGraph, whose parameter order differs from
                // TelekomNavHost's.
                Object invoke = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        Unit buildMailGraph;
                        buildMailGraph = TelekomNavHostKt.buildMailGraph(isLoggedIn, isOffline, onBackClick, navigateToComposeMailWithAction, navigateToComposeMailOnToRecipientClick, navigateToTCFPrivacyManager, navigateToTCFManager, onLogin, onAccountRelogin, onOpenUrlInBrowser, onShowFabButton, onShowReplyButton, snackBarHostState, navController, appVersion, graphMailState, onPrintMail, graphListFocusRequester, graphDetailFocusRequester, onNavigateToDestination, (NavGraphBuilder) obj);
                        return buildMailGraph;
                    }
                };
                // Storing the new lambda lets the next recomposition reuse it when nothing
                // captured has changed.
                startRestartGroup.updateRememberedValue(invoke);
                rememberedValue5 = invoke;
            }
            startRestartGroup.endReplaceableGroup();
            // The arguments follow NavHost's order: controller, route, modifier, contentAlignment,
            // route, four transitions, sizeTransform, builder. The mask 536 (bits 3, 4 and 9)
            // leaves the three nulls to their defaults. 115016064 marks slots 2 and 5–8 (modifier
            // and transitions) static. ($dirty1 >> 3) & 112 moves startDestination's slot 2 bits
            // into NavHost's slot 1.
            NavHostKt.NavHost(navController, route, modifier, null, null, function12, function13, function14, function15, null, (Function1) rememberedValue5, startRestartGroup, ($dirty & 14) | 115016064 | (($dirty1 >> 3) & 112), 0, 536);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing is composed on the skip path; the locals take the incoming values so the
            // restart lambda below has them.
            startRestartGroup.skipToGroupEnd();
            route = startDestination;
            currentMailState = mailState;
            currentListFocusRequester = listFocusRequester;
            currentDetailFocusRequester = detailFocusRequester;
        }
        // endRestartGroup returns null when no restart scope is needed; otherwise the lambda
        // registered here is what Compose calls to recompose just this function.
        ScopeUpdateScope update = startRestartGroup.endRestartGroup();
        if (update != null) {
            // The resolved route, mail state and requesters are captured, so a restart does not
            // rerun the defaults and create new FocusRequester objects.
            final String restartRoute = route;
            final MutableState restartMailState = currentMailState;
            final FocusRequester restartListFocusRequester = currentListFocusRequester;
            final FocusRequester restartDetailFocusRequester = currentDetailFocusRequester;
            update.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    Unit updateTelekomNavHost;
                    updateTelekomNavHost = TelekomNavHostKt.updateTelekomNavHost(navController, isLoggedIn, isOffline, onNavigateToDestination, onBackClick, onLogin, onAccountRelogin, onOpenUrlInBrowser, onShowFabButton, onShowReplyButton, navigateToComposeMailWithAction, navigateToComposeMailOnToRecipientClick, restartRoute, snackBarHostState, appVersion, navigateToTCFPrivacyManager, navigateToTCFManager, restartMailState, onPrintMail, restartListFocusRequester, restartDetailFocusRequester, $changed, $changed1, $changed2, $default, (Composer) obj, ((Integer) obj2).intValue());
                    return updateTelekomNavHost;
                }
            });
        }
    }

    /**
     * Takes the graph builder and adds nothing to it; buildMailGraph passes it to addMailGraph as
     * a callback argument.
     */
    public static final Unit configureMailGraph(NavGraphBuilder $this$mailGraph) {
        Intrinsics.checkNotNullParameter($this$mailGraph, "$this$mailGraph");
        return Unit.INSTANCE;
    }

    /**
     * Restart entry point: it runs TelekomNavHost again with the same arguments plus the composer
     * and force value Compose supplies, and returns Unit so it fits Function2.
     */
    public static final Unit updateTelekomNavHost(NavHostController navController, boolean isLoggedIn, boolean isOffline, Function3 onNavigateToDestination, Function0 onBackClick, Function0 onLogin, Function1 onAccountRelogin, Function1 onOpenUrlInBrowser, Function1 onShowFabButton, Function1 onShowReplyButton, Function4 navigateToComposeMailWithAction, Function2 navigateToComposeMailOnToRecipientClick, String startDestination, SnackbarHostState snackBarHostState, String appVersion, Function0 navigateToTCFPrivacyManager, Function0 navigateToTCFManager, MutableState mailState, Function2 onPrintMail, FocusRequester listFocusRequester, FocusRequester detailFocusRequester, int $changed, int $changed1, int $changed2, int $default, Composer composer, int $force) {
        // Setting bit 0 of $changed forces the body to run, and with valid defaults it keeps the
        // values passed in. The other masks go through updateChangedFlags before reuse. $force is
        // not used.
        TelekomNavHost(navController, isLoggedIn, isOffline, onNavigateToDestination, onBackClick, onLogin, onAccountRelogin, onOpenUrlInBrowser, onShowFabButton, onShowReplyButton, navigateToComposeMailWithAction, navigateToComposeMailOnToRecipientClick, startDestination, snackBarHostState, appVersion, navigateToTCFPrivacyManager, navigateToTCFManager, mailState, onPrintMail, listFocusRequester, detailFocusRequester, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), RecomposeScopeImplKt.updateChangedFlags($changed1), RecomposeScopeImplKt.updateChangedFlags($changed2), $default);
        return Unit.INSTANCE;
    }

    /**
     * Despite the name, it returns EnterTransition.None and is used as the enter transition for
     * every destination.
     */
    public static final EnterTransition buildGraphForPrimaryRoute(AnimatedContentTransitionScope $this$NavHost) {
        Intrinsics.checkNotNullParameter($this$NavHost, "$this$NavHost");
        return EnterTransition.Companion.getNone();
    }

    /**
     * Returns ExitTransition.None and is used as NavHost's exitTransition.
     */
    public static final ExitTransition enterTransitionForPrimaryRoute(AnimatedContentTransitionScope $this$NavHost) {
        Intrinsics.checkNotNullParameter($this$NavHost, "$this$NavHost");
        return ExitTransition.Companion.getNone();
    }

    /**
     * Returns EnterTransition.None and is used as the pop enter transition.
     */
    public static final EnterTransition buildGraphForSecondaryRoute(AnimatedContentTransitionScope $this$NavHost) {
        Intrinsics.checkNotNullParameter($this$NavHost, "$this$NavHost");
        return EnterTransition.Companion.getNone();
    }

    /**
     * Returns ExitTransition.None and is used as the pop exit transition.
     */
    public static final ExitTransition exitTransitionForSecondaryRoute(AnimatedContentTransitionScope $this$NavHost) {
        Intrinsics.checkNotNullParameter($this$NavHost, "$this$NavHost");
        return ExitTransition.Companion.getNone();
    }

    /**
     * Runs inside the NavHost builder. The receiver arrives last, the other arguments are the
     * host's inputs, and all navigation goes through onNavigateToDestination via the adapter
     * helpers below.
     */
    public static final Unit buildMailGraph(final boolean isLoggedIn, final boolean isOffline, final Function0 onBackClick, final Function4 navigateToComposeMailWithAction, final Function2 navigateToComposeMailOnToRecipientClick, final Function0 navigateToTCFPrivacyManager, final Function0 navigateToTCFManager, final Function0 onLogin, final Function1 onAccountRelogin, final Function1 onOpenUrlInBrowser, final Function1 onShowFabButton, final Function1 onShowReplyButton, final SnackbarHostState snackbarHostState, final NavHostController navController, final String appVersion, final MutableState mailState, final Function2 onPrintMail, final FocusRequester listFocusRequester, final FocusRequester detailFocusRequester, final Function3 onNavigateToDestination, NavGraphBuilder $this$NavHost) {
        Intrinsics.checkNotNullParameter($this$NavHost, "$this$NavHost");
        // Arguments are positional, so adding or reordering a parameter of addMailGraph means
        // changing this call. The graph supplier reads navController's graph at call time, not
        // when the builder runs.
        MailNavGraph.addMailGraph($this$NavHost, isLoggedIn, isOffline, onBackClick, new Function0() {
            @Override
            public final Object invoke() {
                NavGraph graph;
                graph = TelekomNavHostKt.getGraph(navController);
                return graph;
            }
        }, new Function0() {
            @Override
            public final Object invoke() {
                Unit navigateToNewMail;
                navigateToNewMail = TelekomNavHostKt.navigateToNewMail(onNavigateToDestination);
                return navigateToNewMail;
            }
        }, new Function0() {
            @Override
            public final Object invoke() {
                Unit navigateToInbox;
                navigateToInbox = TelekomNavHostKt.navigateToInbox(onNavigateToDestination);
                return navigateToInbox;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToFolderState;
                navigateToFolderState = TelekomNavHostKt.navigateToFolderState(onNavigateToDestination, ((Boolean) obj).booleanValue());
                return navigateToFolderState;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToAccount;
                navigateToAccount = TelekomNavHostKt.navigateToAccount(onNavigateToDestination, (AccountId) obj);
                return navigateToAccount;
            }
        }, new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                Unit navigateToFolder;
                navigateToFolder = TelekomNavHostKt.navigateToFolder(onNavigateToDestination, (AccountId) obj, (String) obj2);
                return navigateToFolder;
            }
        }, navigateToComposeMailWithAction, navigateToComposeMailOnToRecipientClick, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToAccountOverview;
                navigateToAccountOverview = TelekomNavHostKt.navigateToAccountOverview(onNavigateToDestination, (AccountId) obj);
                return navigateToAccountOverview;
            }
        }, navigateToTCFPrivacyManager, new Function0() {
            @Override
            public final Object invoke() {
                Unit navigateToStart;
                navigateToStart = TelekomNavHostKt.navigateToStart(onNavigateToDestination);
                return navigateToStart;
            }
        }, navigateToTCFManager, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToAccountSetup;
                navigateToAccountSetup = TelekomNavHostKt.navigateToAccountSetup(onNavigateToDestination, (AccountId) obj);
                return navigateToAccountSetup;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToMailbox;
                navigateToMailbox = TelekomNavHostKt.navigateToMailbox(onNavigateToDestination, (AccountId) obj);
                return navigateToMailbox;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToSearch;
                navigateToSearch = TelekomNavHostKt.navigateToSearch(onNavigateToDestination, (AccountId) obj);
                return navigateToSearch;
            }
        }, new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                Unit navigateToMessageList;
                navigateToMessageList = TelekomNavHostKt.navigateToMessageList(onNavigateToDestination, (AccountId) obj, (String) obj2);
                return navigateToMessageList;
            }
        }, new Function3() {
            @Override
            public final Object invoke(Object obj, Object obj2, Object obj3) {
                Unit navigateToMessage;
                navigateToMessage = TelekomNavHostKt.navigateToMessage(onNavigateToDestination, (AccountId) obj, (String) obj2, (String) obj3);
                return navigateToMessage;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToSettings;
                navigateToSettings = TelekomNavHostKt.navigateToSettings(onNavigateToDestination, (AccountId) obj);
                return navigateToSettings;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToAbout;
                navigateToAbout = TelekomNavHostKt.navigateToAbout(onNavigateToDestination, (AccountId) obj);
                return navigateToAbout;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToHelp;
                navigateToHelp = TelekomNavHostKt.navigateToHelp(onNavigateToDestination, (AccountId) obj);
                return navigateToHelp;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToSignature;
                navigateToSignature = TelekomNavHostKt.navigateToSignature(onNavigateToDestination, (AccountId) obj);
                return navigateToSignature;
            }
        }, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit navigateToContractChange;
                navigateToContractChange = TelekomNavHostKt.navigateToContractChange(onNavigateToDestination, (ContractChangePopup) obj);
                return navigateToContractChange;
            }
        }, onLogin, onAccountRelogin, onOpenUrlInBrowser, onShowFabButton, onShowReplyButton, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit configureMailGraph;
                configureMailGraph = TelekomNavHostKt.configureMailGraph((NavGraphBuilder) obj);
                return configureMailGraph;
            }
        }, snackbarHostState, navController, appVersion, mailState, onPrintMail, listFocusRequester, detailFocusRequester);
        // addMailGraph adds the destinations to the receiver; the Unit result only satisfies the
        // builder's Function1 type.
        return Unit.INSTANCE;
    }

    /**
     * Opens WelcomeRoute with its argument-free route string and passes true as the third
     * argument.
     */
    public static final Unit navigateToNewMail(Function3 $onNavigateToDestination) {
        $onNavigateToDestination.invoke(WelcomeRoute.INSTANCE, WelcomeRoute.INSTANCE.buildRoute(), true);
        return Unit.INSTANCE;
    }

    /**
     * Uses HomeRoute's fixed route string, the same one TelekomNavHost uses as its default start,
     * with true as the flag.
     */
    public static final Unit navigateToInbox(Function3 $onNavigateToDestination) {
        $onNavigateToDestination.invoke(HomeRoute.INSTANCE, HomeRoute.INSTANCE.getRoute(), true);
        return Unit.INSTANCE;
    }

    /**
     * The boolean is forwarded to SyneRenRoute.buildRoute, and the flag is false.
     */
    public static final Unit navigateToFolderState(Function3 $onNavigateToDestination, boolean folderState) {
        $onNavigateToDestination.invoke(SyneRenRoute.INSTANCE, SyneRenRoute.INSTANCE.buildRoute(folderState), false);
        return Unit.INSTANCE;
    }

    public static final Unit navigateToAccount(Function3 $onNavigateToDestination, AccountId account) {
        Intrinsics.checkNotNullParameter(account, "account");
        // MailboxRoute.buildRoute$default is called with mask 6 (binary 110), so the second and
        // third arguments take their defaults. Only the account is given; folder and message id
        // are left out, and the flag is false.
        $onNavigateToDestination.invoke(MailboxRoute.INSTANCE, MailboxRoute.buildRoute$default(MailboxRoute.INSTANCE, account, null, null, 6, null), false);
        return Unit.INSTANCE;
    }

    /**
     * Passes the account's id string and the folder name to MailListSearchRoute.buildRoute, with
     * false as the flag.
     */
    public static final Unit navigateToFolder(Function3 $onNavigateToDestination, AccountId account, String folder) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folder, "folder");
        $onNavigateToDestination.invoke(MailListSearchRoute.INSTANCE, MailListSearchRoute.INSTANCE.buildRoute(account.getAccountId(), folder), false);
        return Unit.INSTANCE;
    }

    /**
     * Unlike most helpers, this one passes the whole AccountId object, not its id string, to
     * AccountSettingDetailRoute.buildRoute.
     */
    public static final Unit navigateToAccountOverview(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(AccountSettingDetailRoute.INSTANCE, AccountSettingDetailRoute.INSTANCE.buildRoute(accountId), false);
        return Unit.INSTANCE;
    }

    /**
     * Opens DesignRoute with an argument-free route and false as the flag.
     */
    public static final Unit navigateToStart(Function3 $onNavigateToDestination) {
        $onNavigateToDestination.invoke(DesignRoute.INSTANCE, DesignRoute.INSTANCE.buildRoute(), false);
        return Unit.INSTANCE;
    }

    /**
     * Opens EditPersonalSignatureRoute using the account's id string, with false as the flag.
     */
    public static final Unit navigateToAccountSetup(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(EditPersonalSignatureRoute.INSTANCE, EditPersonalSignatureRoute.INSTANCE.buildRoute(accountId.getAccountId()), false);
        return Unit.INSTANCE;
    }

    /**
     * Opens EditDisplayNameRoute for the account's id string, not MailboxRoute, with false as the
     * flag.
     */
    public static final Unit navigateToMailbox(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(EditDisplayNameRoute.INSTANCE, EditDisplayNameRoute.INSTANCE.buildRoute(accountId.getAccountId()), false);
        return Unit.INSTANCE;
    }

    /**
     * Despite its name, this opens FensaTorWarningRoute for the given account's id.
     */
    public static final Unit navigateToSearch(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(FensaTorWarningRoute.INSTANCE, FensaTorWarningRoute.INSTANCE.buildRoute(accountId.getAccountId()), false);
        return Unit.INSTANCE;
    }

    public static final Unit navigateToMessageList(Function3 $onNavigateToDestination, AccountId account, String folder) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folder, "folder");
        // Mask 4 (binary 100) defaults only the third argument, so the route carries account and
        // folder but no message id. The flag is true here, unlike navigateToAccount.
        $onNavigateToDestination.invoke(MailboxRoute.INSTANCE, MailboxRoute.buildRoute$default(MailboxRoute.INSTANCE, account, folder, null, 4, null), true);
        return Unit.INSTANCE;
    }

    public static final Unit navigateToMessage(Function3 $onNavigateToDestination, AccountId account, String folder, String messageId) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folder, "folder");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        // All three route parts are given, so the MailboxRoute string names one message; like the
        // message-list case it passes true.
        $onNavigateToDestination.invoke(MailboxRoute.INSTANCE, MailboxRoute.INSTANCE.buildRoute(account, folder, messageId), true);
        return Unit.INSTANCE;
    }

    /**
     * Opens EditValtaLorRoute for the account's id string, with false as the flag.
     */
    public static final Unit navigateToSettings(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(EditValtaLorRoute.INSTANCE, EditValtaLorRoute.INSTANCE.buildRoute(accountId.getAccountId()), false);
        return Unit.INSTANCE;
    }

    /**
     * Opens StorageSpacePreferenceRoute for the account's id string, with false as the flag.
     */
    public static final Unit navigateToAbout(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(StorageSpacePreferenceRoute.INSTANCE, StorageSpacePreferenceRoute.INSTANCE.buildRoute(accountId.getAccountId()), false);
        return Unit.INSTANCE;
    }

    /**
     * Opens ImageResizePreferenceRoute for the account's id string, with false as the flag.
     */
    public static final Unit navigateToHelp(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(ImageResizePreferenceRoute.INSTANCE, ImageResizePreferenceRoute.INSTANCE.buildRoute(accountId.getAccountId()), false);
        return Unit.INSTANCE;
    }

    /**
     * Opens BrileZoPreferenceRoute for the account's id string, with false as the flag.
     */
    public static final Unit navigateToSignature(Function3 $onNavigateToDestination, AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        $onNavigateToDestination.invoke(BrileZoPreferenceRoute.INSTANCE, BrileZoPreferenceRoute.INSTANCE.buildRoute(accountId.getAccountId()), false);
        return Unit.INSTANCE;
    }

    /**
     * Called with the ContractChangePopup that addMailGraph hands to this adapter; the popup must
     * not be null.
     */
    public static final Unit navigateToContractChange(Function3 $onNavigateToDestination, ContractChangePopup contractChangePopup) {
        Intrinsics.checkNotNullParameter(contractChangePopup, "contractChangePopup");
        // The account's id and email and its termination state are all taken from the popup.
        $onNavigateToDestination.invoke(ContractChangeRoute.INSTANCE, ContractChangeRoute.INSTANCE.buildRoute(contractChangePopup.getAccount().getId(), contractChangePopup.getAccount().getEmail(), contractChangePopup.getTerminationStatus()), false);
        return Unit.INSTANCE;
    }

    /**
     * Wrapped in a Function0 by buildMailGraph, so each call reads the controller's current graph
     * instead of a copy taken when the graph was built.
     */
    public static final NavGraph getGraph(NavHostController navController) {
        return navController.getGraph();
    }
}
