/*
 * Connects ManageAccountsViewModel to ManageAccountsScreen. It reads the view model's UI state as
 * Compose State and takes the account list from it. The list is passed on with the caller's
 * callbacks and a cached toggle callback that forwards to setAccountEnabled. After the body, a
 * lambda is registered with the recompose scope. That lambda calls manageAccountsRouteRecomposed,
 * which re-enters manageAccountsRoute with the same arguments and captured $changed.
 */
package manageaccounts2;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.material3.SnackbarHostState;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotStateKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import manageaccounts.ManageAccountsUIState;
import manageaccounts.ManageAccountsViewModel;

/* compiled from: ManageAccountsRoute.kt */
public abstract class ManageAccountsRouteKt {
    /**
     * Forwards a toggle of one account to setAccountEnabled; accountId must be non-null.
     */
    public static final Unit ManageAccountsRoute$lambda$1$lambda$0(ManageAccountsViewModel manageAccountViewModel, AccountId accountId, boolean isActive) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        manageAccountViewModel.setAccountEnabled(accountId, isActive);
        return Unit.INSTANCE;
    }


    public static final void manageAccountsRoute(final ManageAccountsViewModel manageAccountViewModel, final boolean enableManageAccountsScreen, final boolean hasContractChanged, final Function0 onAccountAddAction, final Function1 navigateToRelogin, final Function1 navigateToContractChangeScreen, final SnackbarHostState snackbarHostState, Composer composer, final int $changed) {
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(manageAccountViewModel, "manageAccountViewModel");
        Intrinsics.checkNotNullParameter(onAccountAddAction, "onAccountAddAction");
        Intrinsics.checkNotNullParameter(navigateToRelogin, "navigateToRelogin");
        Intrinsics.checkNotNullParameter(navigateToContractChangeScreen, "navigateToContractChangeScreen");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Composer $composer = composer.h(2112837820);
        // Each parameter owns a 3-bit slot in the flag word. When the caller left a slot's low two
        // bits at zero, it is filled here. Slot 0 uses mask 6 and gets 4 or 2, slot 1 uses 48 (6
        // << 3) and gets 32 or 16, and so on, shifting by 3 per parameter.
        if (($changed & 6) == 0) {
            $dirty |= $composer.C(manageAccountViewModel) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer.a(enableManageAccountsScreen) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer.a(hasContractChanged) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer.C(onAccountAddAction) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= $composer.C(navigateToRelogin) ? 16384 : 8192;
        }
        if (($changed & 196608) == 0) {
            $dirty |= $composer.C(navigateToContractChangeScreen) ? 131072 : 65536;
        }
        if (($changed & 1572864) == 0) {
            $dirty |= $composer.R(snackbarHostState) ? 1048576 : 524288;
        }
        // 599187 selects bit 0 plus the lower bit of each of the seven slots. Matching 599186
        // needs all seven slot bits set and bit 0 clear, as when every slot took the 2, 16, 128 …
        // value above. Only then, and if i() is true, does J() run in place of the body.
        if (($dirty & 599187) == 599186 && $composer.i()) {
            $composer.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2112837820, $dirty, -1, "de.meldalio.mail.ui.mail.manageaccounts.compose.ManageAccountsRoute (ManageAccountsRoute.kt:19)");
            }
            // collectAsState subscribes to getUiState(), so a new UI state value causes this body
            // to run again with the fresh account list.
            ManageAccountsUIState uiState = unwrapState(SnapshotStateKt.collectAsState(manageAccountViewModel.getUiState(), null, $composer, 0, 1));
            List accounts = uiState.getAccountsList();
            $composer.S(-1439116564);
            // The toggle lambda is rebuilt when C() reports a different view model or the slot is
            // still empty. Otherwise the stored instance is reused, and the screen receives the
            // same callback object.
            boolean changedInstance = $composer.C(manageAccountViewModel);
            Object remembered = $composer.A();
            if (changedInstance || remembered == Composer.a.a()) {
                remembered = (Function2<AccountId, Boolean, Unit>) (accountId, isActive) -> ManageAccountsRoute$lambda$1$lambda$0(manageAccountViewModel, accountId, isActive);
                $composer.q(remembered);
            }
            Function2 onAccountAction = (Function2) remembered;
            $composer.M();
            // Moves each slot to the parameter's position in ManageAccountsScreen.
            // onAccountAddAction sits in slot 3 (bits 10–12); shifting right by 6 and masking with
            // 112 lands it in slot 1. enableManageAccountsScreen moves from slot 1 to slot 3 by <<
            // 6 and 7168. Slots for accounts and the new toggle callback get no bits.
            ManageAccountScreens.ManageAccountsScreen(accounts, onAccountAddAction, hasContractChanged, enableManageAccountsScreen, onAccountAction, navigateToContractChangeScreen, navigateToRelogin, snackbarHostState, $composer, (($dirty >> 6) & 112) | ($dirty & 896) | (($dirty << 6) & 7168) | ($dirty & 458752) | (($dirty << 6) & 3670016) | (($dirty << 3) & 29360128));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Only when k() returns non-null is a lambda, capturing the original arguments and
        // $changed, handed to recomposeScope.a().
        ScopeUpdateScope recomposeScope = $composer.k();
        if (recomposeScope != null) {
            Function2<Composer, Integer, Unit> recompose = (nextComposer, ignoredChanged) -> {
                return manageAccountsRouteRecomposed(manageAccountViewModel, enableManageAccountsScreen, hasContractChanged, onAccountAddAction, navigateToRelogin, navigateToContractChangeScreen, snackbarHostState, $changed, nextComposer, ignoredChanged);

            };

            recomposeScope.a(recompose);
        }
    }


    /**
     * Casts the current State value. A value of any other type throws ClassCastException.
     */
    public static final ManageAccountsUIState unwrapState(State state) {
        return (ManageAccountsUIState) state.getValue();
    }


    /**
     * ignoredChanged is dropped. The $changed from the first call is reused with bit 0 set and
     * passed through updateChangedFlags.
     */
    public static final Unit manageAccountsRouteRecomposed(ManageAccountsViewModel manageAccountViewModel, boolean enableManageAccountsScreen, boolean hasContractChanged, Function0 onAccountAddAction, Function1 navigateToRelogin, Function1 navigateToContractChangeScreen, SnackbarHostState snackbarHostState, int $changed, Composer composer, int ignoredChanged) {
        manageAccountsRoute(manageAccountViewModel, enableManageAccountsScreen, hasContractChanged, onAccountAddAction, navigateToRelogin, navigateToContractChangeScreen, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }
}
