/*
 * Draws the account settings detail screen by passing a view model, two flags, a snackbar host
 * state and nine callbacks on to AccountSettingDetailScreen, after working out change flags for
 * each argument. The caller's bit fields changed and changed1 are merged with answers from the
 * composer into dirty and dirty1. These decide whether the body is bypassed, and are then repacked
 * into the order in which AccountSettingDetailScreen takes its arguments. Afterwards a lambda is
 * handed to the scope from restartComposer.k(), so the route can be run again through
 * recomposeAccountSettingDetailRoute with the same arguments.
 */
package accountsettings.compose;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.material3.SnackbarHostState;

import app.accountsettings.AccountSettingsViewModel;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class AccountSettingDetailRouteKt {
    /**
     * Every reference argument is null-checked before the composer is touched; the two booleans
     * are primitives and need no check. dirty holds ten three-bit slots starting at bit 1, from
     * viewModel to navigateToImageResizePreference, and dirty1 holds three more slots for the last
     * three callbacks.
     */
    public static final void AccountSettingDetailRoute(AccountSettingsViewModel viewModel, boolean showImageResizeSetting,
            boolean showBrileZoSetting, SnackbarHostState snackbarHostState, Function1 navigateToEditPersonalSignature,
            Function1 navigateToEditSenderName, Function1 navigateToEditValtaLor,
            Function1 navigateToStorageSpace, Function1 onOpenUrlInBrowser, Function1 navigateToImageResizePreference,
            Function1 navigateToBrileZoPreference, Function1 navigateToContractChangeScreen,
            Function0 onBackClick, Composer composer, int changed, int changed1) {
        int dirty = changed;
        int dirty1 = changed1;
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Intrinsics.checkNotNullParameter(navigateToEditPersonalSignature, "navigateToEditPersonalSignature");
        Intrinsics.checkNotNullParameter(navigateToEditSenderName, "navigateToEditSenderName");
        Intrinsics.checkNotNullParameter(navigateToEditValtaLor, "navigateToEditValtaLor");
        Intrinsics.checkNotNullParameter(navigateToStorageSpace, "navigateToStorageSpace");
        Intrinsics.checkNotNullParameter(onOpenUrlInBrowser, "onOpenUrlInBrowser");
        Intrinsics.checkNotNullParameter(navigateToImageResizePreference, "navigateToImageResizePreference");
        Intrinsics.checkNotNullParameter(navigateToBrileZoPreference, "navigateToBrileZoPreference");
        Intrinsics.checkNotNullParameter(navigateToContractChangeScreen, "navigateToContractChangeScreen");
        Intrinsics.checkNotNullParameter(onBackClick, "onBackClick");
        // The key -822754888 is the same one given to traceEventStart below, so change them
        // together.
        Composer restartComposer = composer.h(-822754888);
        // Per-parameter change flags: changed or unchanged bits for each argument
        int notChangedLow = 2;
        // A slot is filled only when the caller left both of its bits at 0, and a value the caller
        // supplied is kept. Here composer.C(viewModel) picks 4 when true and 2 otherwise.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.C(viewModel) ? 4 : 2) | changed;
        }
        int notChangedMid = 16;
        // The booleans go through composer.a and snackbarHostState through composer.R instead of
        // composer.C, but each slot still gets its higher value on true and its lower value on
        // false.
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.a(showImageResizeSetting) ? 32 : 16;
        }
        int notChangedHigh = 128;
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.a(showBrileZoSetting) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.R(snackbarHostState) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.C(navigateToEditPersonalSignature) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= restartComposer.C(navigateToEditSenderName) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= restartComposer.C(navigateToEditValtaLor) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= restartComposer.C(navigateToStorageSpace) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= restartComposer.C(onOpenUrlInBrowser) ? 67108864 : 33554432;
        }
        if ((0x30000000 & changed) == 0) {
            dirty |= restartComposer.C(navigateToImageResizePreference) ? 536870912 : 268435456;
        }
        // dirty1 starts its slot numbering again at bit 1, reusing the 2, 16 and 128 kept in
        // notChangedLow, notChangedMid and notChangedHigh.
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.C(navigateToBrileZoPreference) ? 4 : notChangedLow);
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= restartComposer.C(navigateToContractChangeScreen) ? 32 : notChangedMid;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= restartComposer.C(onBackClick) ? 256 : notChangedHigh;
        }
        // If every slot took its lower value, dirty =
        // 2+16+128+1024+8192+65536+524288+4194304+33554432+268435456 = 306783378 and dirty1 =
        // 2+16+128 = 146, so both tests match. A single slot at its higher value, such as 4 for
        // viewModel, clears that slot's low bit, and the screen is drawn. Only when both tests
        // match and composer.i() is true does composer.J() run instead.
        if ((0x12492493 & dirty) == 306783378 && (dirty1 & 0x93) == 146 && restartComposer.i()) {
            restartComposer.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-822754888, dirty, dirty1,
                        "com.example.mailapp.ui.mail.settings.account.compose.AccountSettingDetailRoute (AccountSettingDetailRoute.kt:24)");
            }
            // Each three-bit slot moves to the position its argument takes in this call. For
            // example, dirty1 << 3 & 0x1c00 moves onBackClick from bits 7-9 to bits 10-12, its
            // fourth argument, and dirty << 6 & 0x380 moves viewModel from bits 1-3 to bits 7-9 of
            // the second int.
            AccountSettingDetailScreenKt.AccountSettingDetailScreen(showImageResizeSetting, showBrileZoSetting,
                    snackbarHostState, onBackClick, navigateToEditPersonalSignature, navigateToEditSenderName,
                    navigateToEditValtaLor, navigateToContractChangeScreen, onOpenUrlInBrowser,
                    navigateToImageResizePreference, navigateToBrileZoPreference, navigateToStorageSpace,
                    viewModel, restartComposer,
                    dirty >> 3 & 0x3fe | dirty1 << 3 & 0x1c00 | 0xe000 & dirty | 0x70000 & dirty | 0x380000 & dirty
                    | dirty1 << 18 & 0x1c00000 | 0xe000000 & dirty | 0x70000000 & dirty,
                    dirty1 & 0xe | dirty >> 18 & 0x70 | dirty << 6 & 0x380);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The lambda captures the original changed and changed1, not dirty, so each rerun
        // recomputes the slots from fresh composer answers. Nothing is registered when
        // restartComposer.k() returns null.
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (innerComposer, force) -> recomposeAccountSettingDetailRoute(viewModel,
                    showImageResizeSetting, showBrileZoSetting, snackbarHostState,
                    navigateToEditPersonalSignature, navigateToEditSenderName, navigateToEditValtaLor,
                    navigateToStorageSpace, onOpenUrlInBrowser, navigateToImageResizePreference,
                    navigateToBrileZoPreference, navigateToContractChangeScreen, onBackClick, changed,
                    changed1, innerComposer, (int) force));
        }
    }

    /**
     * Returns Unit.INSTANCE so the call fits the Function2 handed to the scope.
     */
    public static final Unit recomposeAccountSettingDetailRoute(AccountSettingsViewModel viewModel,
            boolean showImageResizeSetting, boolean showBrileZoSetting, SnackbarHostState snackbarHostState,
            Function1 navigateToEditPersonalSignature, Function1 navigateToEditSenderName,
            Function1 navigateToEditValtaLor, Function1 navigateToStorageSpace,
            Function1 onOpenUrlInBrowser, Function1 navigateToImageResizePreference,
            Function1 navigateToBrileZoPreference, Function1 navigateToContractChangeScreen,
            Function0 onBackClick, int changed, int changed1, Composer composer, int force) {
        // changed | 1 sets bit 0 before updateChangedFlags is applied, while the skip test above needs bit 0
        // clear in dirty.
        AccountSettingDetailRoute(viewModel, showImageResizeSetting, showBrileZoSetting, snackbarHostState,
                navigateToEditPersonalSignature, navigateToEditSenderName, navigateToEditValtaLor,
                navigateToStorageSpace, onOpenUrlInBrowser, navigateToImageResizePreference,
                navigateToBrileZoPreference, navigateToContractChangeScreen, onBackClick, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1));
        return Unit.INSTANCE;
    }
}
