/*
 * Hosts the settings screen composable and the small state helpers that it and
 * SettingsScreenContent share. SettingsScreen remembers a coroutine scope and several state
 * holders: a privacy-unavailable flag, the worker availability, a saveable dialog state and a
 * copied flag. It shows the snackbars and dialogs those holders and the view model's
 * SettingsUIState call for, then draws a Surface whose content is a SettingsScreenContent built
 * from all of them. Click handlers in SettingsScreenContent write the holders through
 * updateErrorState and updateFlag, and the next composition here reacts. A restart lambda
 * registered at the end re-enters SettingsScreen with the same arguments when the runtime
 * schedules recomposition.
 */
package ui.settings;

import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.AppDialogKt;
import app.uicommon.composable.SinglePaneLayoutKt;

import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.StringResources_androidKt;

import material.AppTheme;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.SurfaceKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Context;
import android.os.Build;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.attachments.WorkerAvailability;
import app.resources.StringIds;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import app.settings.SettingsUIState;
import app.settings.SettingsViewModel;
import app.util.ContextExtKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import mail.dialog.DialogForAccount;
import mail.dialog.DialogType;
import mail.dialog.ReloginDialogKt;
import mail.dialog.UserNotFoundDialogKt;

import androidx.compose.ui.Alignment;

import androidx.compose.runtime.saveable.RememberSaveableKt;

import androidx.compose.ui.text.AnnotatedString;

import ui.ViewUtilsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Declared abstract and holds only static members, so it is used through its class name.
 */
public abstract class SettingsScreenKt {
    /**
     * changedFlags carries change information for the first ten parameters in three-bit slots
     * above bit 0, and changedFlags1 carries the slot for viewModel. Bit 0 of changedFlags set
     * means the call must not be skipped.
     */
    public static final void SettingsScreen(SnackbarHostState snackbarHostState, List accounts, boolean isPrimary, boolean isSecondary, String appVersion, Function1 navigateToAccountSettingDetail, Function0 navigateToTCFPrivacyManager, Function0 navigateToDesign, Function1 navigateToRelogin, Function2 onLogoutAction, SettingsViewModel viewModel, Composer composer, int changedFlags, int changedFlags1) {
        int dirty = changedFlags;
        // Checks each non-null parameter up front, so a null argument fails immediately with the
        // parameter's name instead of later inside a callback.
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(navigateToAccountSettingDetail, "navigateToAccountSettingDetail");
        Intrinsics.checkNotNullParameter(navigateToTCFPrivacyManager, "navigateToTCFPrivacyManager");
        Intrinsics.checkNotNullParameter(navigateToDesign, "navigateToDesign");
        Intrinsics.checkNotNullParameter(navigateToRelogin, "navigateToRelogin");
        Intrinsics.checkNotNullParameter(onLogoutAction, "onLogoutAction");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Composer composer2 = composer.startRestartGroup(426418683);
        // A slot is compared only while it is still 0, meaning the caller did not already know. A
        // changed argument writes 4 into its slot and an unchanged one writes 2. Each parameter's
        // slot is shifted three bits further; for example, accounts sits in bits 4 to 6 and gives
        // 32 when changed, 16 when not.
        if ((changedFlags & 6) == 0) {
            dirty = (composer2.changed(snackbarHostState) ? 4 : 2) | changedFlags;
        }
        if ((changedFlags & 0x30) == 0) {
            dirty |= composer2.changedInstance(accounts) ? 32 : 16;
        }
        if ((changedFlags & 0x180) == 0) {
            dirty |= composer2.changedBoolean(isPrimary) ? 256 : 128;
        }
        if ((changedFlags & 0xc00) == 0) {
            dirty |= composer2.changedBoolean(isSecondary) ? 2048 : 1024;
        }
        if ((changedFlags & 0x6000) == 0) {
            dirty |= composer2.changed(appVersion) ? 16384 : 8192;
        }
        if ((0x30000 & changedFlags) == 0) {
            dirty |= composer2.changedInstance(navigateToAccountSettingDetail) ? 131072 : 65536;
        }
        if ((0x180000 & changedFlags) == 0) {
            dirty |= composer2.changedInstance(navigateToTCFPrivacyManager) ? 1048576 : 524288;
        }
        if ((0xc00000 & changedFlags) == 0) {
            dirty |= composer2.changedInstance(navigateToDesign) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changedFlags) == 0) {
            dirty |= composer2.changedInstance(navigateToRelogin) ? 67108864 : 33554432;
        }
        if ((changedFlags & 0x30000000) == 0) {
            dirty |= composer2.changedInstance(onLogoutAction) ? 536870912 : 268435456;
        }
        int dirty1;
        // viewModel occupies the lowest slot of the second flag word, with 4 for changed and 2 for
        // unchanged.
        if ((changedFlags1 & 6) == 0) {
            dirty1 = changedFlags1 | (composer2.changedInstance(viewModel) ? 4 : 2);
        } else {
            dirty1 = changedFlags1;
        }
        // 306783378 is the sum of every slot's "unchanged" value (2, 16, 128 and so on up to
        // 268435456), and the mask adds bit 0. The screen is skipped only when bit 0 is clear and
        // every parameter reports unchanged. Example: a new accounts list puts 32 instead of 16
        // into its slot, the comparison fails, and the body recomposes.
        if ((dirty & 0x12492493) == 306783378 && (dirty1 & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(426418683, dirty, dirty1, "de.meldalio.mail.ui.mail.settings.compose.SettingsScreen (SettingsScreen.kt:110)");
            }
            // Subscribes to the view model's UI state; every new value triggers recomposition, and
            // SettingsScreenContent reads the same State.
            State uiState = SnapshotStateKt.collectAsState(viewModel.getUiState(), null, composer2, 0, 1);
            // The Android context is read from a composition local and later feeds the
            // worker-availability store, the dashboard intent and the content class.
            Context context = (Context) composer2.consume(AndroidCompositionLocals_androidKt.g());
            // The coroutine scope is created once and kept inside a
            // CompositionScopedCoroutineScopeCanceller. The runtime cancels that scope when this
            // screen leaves the composition, which stops any snackbar coroutines it started.
            Object scopeHolder = composer2.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (scopeHolder == composerCompanion.getEmpty()) {
                CoroutineScope newScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer2);
                CompositionScopedCoroutineScopeCanceller scopeCanceller = new CompositionScopedCoroutineScopeCanceller(newScope);
                composer2.updateRememberedValue(scopeCanceller);
                scopeHolder = scopeCanceller;
            }
            CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) scopeHolder).getCoroutineScope();
            // The privacy-unavailable flag starts false and is shared with the privacy row's click
            // handlers.
            composer2.startReplaceGroup(-1735236000);
            Object privacyFlagValue = composer2.rememberedValue();
            if (privacyFlagValue == composerCompanion.getEmpty()) {
                privacyFlagValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, null, 2, null);
                composer2.updateRememberedValue(privacyFlagValue);
            }
            MutableState privacyUnavailableState = (MutableState) privacyFlagValue;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-1735234117);
            Object accountValue = composer2.rememberedValue();
            if (accountValue == composerCompanion.getEmpty()) {
                // The initial availability comes from ContextExtKt.createStore(context) and is
                // computed only on the first composition.
                MutableState newAccountState = SnapshotStateKt.mutableStateOf(ContextExtKt.createStore(context), null, 2, null);
                composer2.updateRememberedValue(newAccountState);
                accountValue = newAccountState;
            }
            MutableState accountState = (MutableState) accountValue;
            composer2.endReplaceGroup();
            Object[] inputs = new Object[0];
            composer2.startReplaceGroup(-1735230359);
            Object initValue = composer2.rememberedValue();
            if (initValue == composerCompanion.getEmpty()) {
                initValue = (Function0<MutableState>) () -> createEmptyState();
                composer2.updateRememberedValue(initValue);
            }
            Function0 init = (Function0) initValue;
            composer2.endReplaceGroup();
            // The dialog state starts as null (no dialog) and is kept with rememberSaveable
            // instead of remember.
            MutableState errorState = (MutableState) RememberSaveableKt.rememberSaveable(inputs, null, null, init, composer2, 3072, 6);
            composer2.startReplaceGroup(-1735227712);
            Object copiedValue = composer2.rememberedValue();
            if (copiedValue == composerCompanion.getEmpty()) {
                // Copied flag, false until a device id has been copied on a platform that needs
                // the in-app confirmation.
                copiedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, null, 2, null);
                composer2.updateRememberedValue(copiedValue);
            }
            MutableState copiedState = (MutableState) copiedValue;
            composer2.endReplaceGroup();
            ClipboardManager clipboardManager = (ClipboardManager) composer2.consume(CompositionLocalsKt.getLocalClipboardManager());
            // Overwrites the availability holder on every composition with the latest collected
            // WorkerAvailability. The collection starts from createStore(context), so the privacy
            // handlers always compare against a current value.
            setAccountState(accountState, (WorkerAvailability) SnapshotStateKt.collectAsState(ContextExtKt.createStoreConfig(context), ContextExtKt.createStore(context), null, composer2, 0, 2).getValue());
            Unit unit = Unit.INSTANCE;
            composer2.startReplaceGroup(-1735219156);
            // Shows the privacy-manager-unavailable message while the flag is true. The dismiss
            // callback sets the flag back to false, so the snackbar is requested only while the
            // flag stays set.
            if (isSnackbarVisible(privacyUnavailableState)) {
                String message = StringResources_androidKt.stringResource(StringIds.privacyManagerUnavailable, composer2, 0);
                composer2.startReplaceGroup(-1735211144);
                Object onDismissValue = composer2.rememberedValue();
                if (onDismissValue == composerCompanion.getEmpty()) {
                    onDismissValue = (Function0<Unit>) () -> dismissDialog(privacyUnavailableState);
                    composer2.updateRememberedValue(onDismissValue);
                }
                Function0 onDismiss = (Function0) onDismissValue;
                composer2.endReplaceGroup();
                // The mask 88 has bits 3, 4 and 6 set, matching the three nulls. onDismiss sits at
                // position 5 and is therefore actually passed, unlike in SettingsScreenContent's
                // snackbars.
                ViewUtilsKt.showSnackbarWithDefaults$default(scope, message, snackbarHostState, null, null, onDismiss, null, 88, null);
            }
            composer2.endReplaceGroup();
            // A non-null dialog state picks which dialog to show; null shows none and adds only an
            // empty group.
            DialogForAccount dialogForAccount = readErrorState(errorState);
            composer2.startReplaceGroup(-1735206859);
            if (dialogForAccount != null) {
                DialogType dialogType = dialogForAccount.getDialogType();
                switch (dialogType) {
                    case Relogin: {
                        composer2.startReplaceGroup(-1086711999);
                        composer2.startReplaceGroup(-1086710613);
                        // Bits 28 to 30 hold onLogoutAction's slot, and 536870912 is its "changed"
                        // value. The confirm lambda is therefore rebuilt when the caller reports a
                        // new logout callback, as well as when the dialog or the state holder
                        // changes.
                        boolean logoutChanged = (dirty & 0x70000000) == 536870912;
                        boolean confirmInvalid = composer2.changedInstance(dialogForAccount) | logoutChanged | composer2.changed(errorState);
                        Object onConfirmValue = composer2.rememberedValue();
                        if (confirmInvalid || onConfirmValue == composerCompanion.getEmpty()) {
                            // Confirming in the relogin dialog logs the account out through
                            // onLogoutAction with FALSE as the second argument, then clears the
                            // dialog state.
                            onConfirmValue = (Function0<Unit>) () -> onReloginConfirmed(onLogoutAction, dialogForAccount, errorState);
                            composer2.updateRememberedValue(onConfirmValue);
                        }
                        Function0 onConfirm = (Function0) onConfirmValue;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1086704857);
                        // Bits 25 to 27 hold navigateToRelogin's slot, and 67108864 is its
                        // "changed" value.
                        boolean reloginChanged = (dirty & 0xe000000) == 67108864;
                        boolean reloginInvalid = composer2.changedInstance(dialogForAccount) | reloginChanged | composer2.changed(errorState);
                        Object onReloginValue = composer2.rememberedValue();
                        if (reloginInvalid || onReloginValue == composerCompanion.getEmpty()) {
                            // Choosing to log in again navigates with the account id and then
                            // clears the dialog state, so the dialog does not reappear on return.
                            onReloginValue = (Function0<Unit>) () -> onAccountReloginClicked(navigateToRelogin, dialogForAccount, errorState);
                            composer2.updateRememberedValue(onReloginValue);
                        }
                        Function0 onRelogin = (Function0) onReloginValue;
                        composer2.endReplaceGroup();
                        ReloginDialogKt.ReloginDialog(onConfirm, onRelogin, composer2, 0);
                        composer2.endReplaceGroup();
                        break;
                    }
                    case UserNotFound: {
                        composer2.startReplaceGroup(672109887);
                        // The user-not-found dialog shows the account email and has only a confirm
                        // action, which logs out the same way as the relogin confirm.
                        String accountEmail = dialogForAccount.getAccountEmail();
                        composer2.startReplaceGroup(-1086694581);
                        boolean logoutChanged = (dirty & 0x70000000) == 536870912;
                        boolean confirmInvalid = composer2.changedInstance(dialogForAccount) | logoutChanged | composer2.changed(errorState);
                        Object onConfirmValue = composer2.rememberedValue();
                        if (confirmInvalid || onConfirmValue == composerCompanion.getEmpty()) {
                            onConfirmValue = (Function0<Unit>) () -> onUserNotFoundConfirmed(onLogoutAction, dialogForAccount, errorState);
                            composer2.updateRememberedValue(onConfirmValue);
                        }
                        Function0 onConfirm = (Function0) onConfirmValue;
                        composer2.endReplaceGroup();
                        UserNotFoundDialogKt.UserNotFoundDialog(onConfirm, accountEmail, composer2, 0);
                        composer2.endReplaceGroup();
                        break;
                    }
                    default:
                        composer2.startReplaceGroup(-1086714144);
                        composer2.endReplaceGroup();
                        // Only reachable for a DialogType other than Relogin or UserNotFound; the
                        // empty group keeps nesting balanced before the throw.
                        throw new NoWhenBranchMatchedException();
                }
            }
            composer2.endReplaceGroup();
            // The device-id dialog takes precedence: the consent dialog is checked only in the
            // else branch, so at most one of the two is shown per composition.
            if (readUiState(uiState).getShowCountlyDeviceIdDialog()) {
                composer2.startReplaceGroup(2044025695);
                String title = StringResources_androidKt.stringResource(StringIds.analyticsDialogTitle, composer2, 0);
                // Dialog text is the device-id label, a space and the device id taken from the UI
                // state.
                String text = StringResources_androidKt.stringResource(StringIds.deviceIdLabel, composer2, 0) + " " + readUiState(uiState).getCountlyDeviceId();
                String confirm = StringResources_androidKt.stringResource(StringIds.dialogConfirm, composer2, 0);
                composer2.startReplaceGroup(-1735170212);
                boolean dismissInvalid = composer2.changedInstance(viewModel);
                Object onDismissValue = composer2.rememberedValue();
                if (dismissInvalid || onDismissValue == composerCompanion.getEmpty()) {
                    // This callback ignores its Boolean argument and only resets the view model's
                    // version click count.
                    onDismissValue = (Function1<Boolean, Unit>) checked -> onCheckedChanged(viewModel, checked);
                    composer2.updateRememberedValue(onDismissValue);
                }
                Function1 onDismiss = (Function1) onDismissValue;
                composer2.endReplaceGroup();
                composer2.startReplaceGroup(-1735166727);
                boolean copyInvalid = composer2.changedInstance(viewModel) | composer2.changedInstance(clipboardManager);
                Object onCopyValue = composer2.rememberedValue();
                if (copyInvalid || onCopyValue == composerCompanion.getEmpty()) {
                    // The copy callback is rebuilt when the view model or the clipboard manager
                    // changes; it captures the copied flag so a confirmation snackbar can follow.
                    onCopyValue = (Function1<String, Unit>) value -> onAppVersionCopied(viewModel, clipboardManager, copiedState, value);
                    composer2.updateRememberedValue(onCopyValue);
                }
                Function1 onCopy = (Function1) onCopyValue;
                composer2.endReplaceGroup();
                AppDialogKt.AppDialog(null, title, null, text, null, confirm, null, null, null, null, onDismiss, false, null, false, null, false, onCopy, composer2, 0, 48, 62421);
                composer2.endReplaceGroup();
            } else {
                composer2.startReplaceGroup(2044912636);
                if (readUiState(uiState).getShowCountlyConsentDialog()) {
                    String title = StringResources_androidKt.stringResource(StringIds.analyticsDialogTitle, composer2, 0);
                    String text = StringResources_androidKt.stringResource(StringIds.consentDialogText, composer2, 0);
                    String confirm = StringResources_androidKt.stringResource(StringIds.dialogConfirm, composer2, 0);
                    composer2.startReplaceGroup(-1735139932);
                    boolean dismissInvalid = composer2.changedInstance(viewModel);
                    Object onDismissValue = composer2.rememberedValue();
                    if (dismissInvalid || onDismissValue == composerCompanion.getEmpty()) {
                        // The consent dialog's callback likewise ignores its Boolean and resets
                        // the version click count.
                        onDismissValue = (Function1<Boolean, Unit>) checked -> onSecondaryToggled(viewModel, checked);
                        composer2.updateRememberedValue(onDismissValue);
                    }
                    Function1 onDismiss = (Function1) onDismissValue;
                    composer2.endReplaceGroup();
                    AppDialogKt.AppDialog(null, title, null, text, null, confirm, null, null, null, null, onDismiss, false, null, false, null, false, null, composer2, 0, 48, 127957);
                }
                composer2.endReplaceGroup();
            }
            composer2.startReplaceGroup(-1735134730);
            // Shows the copied-to-clipboard snackbar while the copied flag is set; its dismiss
            // callback clears the flag.
            if (isDialogVisible(copiedState)) {
                String message = StringResources_androidKt.stringResource(StringIds.copiedToClipboard, composer2, 0);
                composer2.startReplaceGroup(-1735126687);
                Object onDismissValue = composer2.rememberedValue();
                if (onDismissValue == composerCompanion.getEmpty()) {
                    onDismissValue = (Function0<Unit>) () -> hideDialog(copiedState);
                    composer2.updateRememberedValue(onDismissValue);
                }
                Function0 onDismiss = (Function0) onDismissValue;
                composer2.endReplaceGroup();
                ViewUtilsKt.showSnackbarWithDefaults$default(scope, message, snackbarHostState, null, null, onDismiss, null, 88, null);
            }
            composer2.endReplaceGroup();
            // Background colour from AppTheme, passed into the Surface below.
            long background = AppTheme.INSTANCE.getColors(composer2, AppTheme.stability).getBackground();
            // The Surface's content lambda is remembered under its own key with tracking enabled,
            // so the same lambda object picks up the newly captured values on each composition.
            SurfaceKt.a(null, null, background, 0L, 0.0F, 0.0F, null, ComposableLambdaKt.rememberComposableLambda(-470398058, true, new Function2() {
                public final void invoke(Composer composer3, int changed) {
                    // Same skip rule as RenderSettingsContent: unchanged flags with a skipping
                    // composer jump straight to the group end.
                    if ((changed & 3) == 2 && composer3.getSkipping()) {
                        composer3.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-470398058, changed, -1, "de.meldalio.mail.ui.mail.settings.compose.SettingsScreen.<anonymous> (SettingsScreen.kt:202)");
                    }
                    // Centres the content horizontally inside SinglePaneLayout and passes the
                    // layout mode from SettingsLayout.INSTANCE. It builds a new
                    // SettingsScreenContent from every state holder and callback above, and
                    // SinglePaneLayout receives that instance as its composable content.
                    SinglePaneLayoutKt.SinglePaneLayout(Alignment.Companion.getCenterHorizontally(), SettingsLayout.INSTANCE.isSinglePane(),
                            ComposableLambdaKt.rememberComposableLambda(-605506483, true, new SettingsScreenContent(isPrimary, isSecondary, navigateToDesign, navigateToTCFPrivacyManager, context, scope, snackbarHostState, appVersion, accounts, errorState, navigateToAccountSettingDetail, uiState, accountState, privacyUnavailableState, viewModel), composer3,
                            54), composer3, 438, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            }, composer2, 54), composer2, 12582912, 123);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns a scope only when the runtime may need to re-run this group. The
        // lambda registered on it re-enters SettingsScreen with the original arguments.
        ScopeUpdateScope recomposeScope = composer2.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) -> recomposeSettingsScreen(snackbarHostState, accounts, isPrimary, isSecondary, appVersion, navigateToAccountSettingDetail, navigateToTCFPrivacyManager, navigateToDesign, navigateToRelogin, onLogoutAction, viewModel, changedFlags, changedFlags1, nextComposer, force));
        }
    }

    public static final SettingsUIState readUiState(State state) {
        return (SettingsUIState) state.getValue();
    }

    /**
     * Plain alias for readUiState, used by SettingsScreenContent to read the design choice.
     */
    public static final SettingsUIState readUiStateValue(State state) {
        return readUiState(state);
    }

    /**
     * Stores the latest worker availability; called once per composition of SettingsScreen.
     */
    public static final void setAccountState(MutableState mutableState, WorkerAvailability workerAvailability) {
        mutableState.setValue(workerAvailability);
    }

    /**
     * Produces the initial dialog state for rememberSaveable: a new holder containing null,
     * meaning no dialog.
     */
    public static final MutableState createEmptyState() {
        return SnapshotStateKt.mutableStateOf(null, null, 2, null);
    }

    /**
     * Casts the stored value; null means no dialog and is returned as null.
     */
    public static final DialogForAccount readErrorState(MutableState mutableState) {
        return (DialogForAccount) mutableState.getValue();
    }

    public static final void setErrorState(MutableState mutableState, DialogForAccount dialogForAccount) {
        mutableState.setValue(dialogForAccount);
    }

    /**
     * Unboxes the stored Boolean. The holders passed here start as Boolean.FALSE and receive only
     * Boolean values, so they never hold null.
     */
    public static final boolean isDialogVisible(MutableState mutableState) {
        return ((Boolean) mutableState.getValue()).booleanValue();
    }

    public static final void setDialogVisible(MutableState mutableState, boolean visible) {
        mutableState.setValue(Boolean.valueOf(visible));
    }

    /**
     * Sets the privacy-unavailable flag back to false when its snackbar is dismissed.
     */
    public static final Unit dismissDialog(MutableState mutableState) {
        setFlag(mutableState, false);
        return Unit.INSTANCE;
    }

    public static final boolean isSnackbarVisible(MutableState mutableState) {
        return ((Boolean) mutableState.getValue()).booleanValue();
    }

    /**
     * Calls the logout callback with the account id and FALSE before clearing the dialog state, so
     * the callback still sees the account while the dialog is being removed.
     */
    public static final Unit onReloginConfirmed(Function2 function2, DialogForAccount dialogForAccount, MutableState mutableState) {
        function2.invoke(dialogForAccount.getAccountId(), Boolean.FALSE);
        setErrorState(mutableState, null);
        return Unit.INSTANCE;
    }

    /**
     * Navigates to relogin for the dialog's account, then clears the dialog state.
     */
    public static final Unit onAccountReloginClicked(Function1 function1, DialogForAccount dialogForAccount, MutableState mutableState) {
        function1.invoke(dialogForAccount.getAccountId());
        setErrorState(mutableState, null);
        return Unit.INSTANCE;
    }

    /**
     * Same order as onReloginConfirmed: logout with FALSE first, then clear the dialog.
     */
    public static final Unit onUserNotFoundConfirmed(Function2 function2, DialogForAccount dialogForAccount, MutableState mutableState) {
        function2.invoke(dialogForAccount.getAccountId(), Boolean.FALSE);
        setErrorState(mutableState, null);
        return Unit.INSTANCE;
    }

    /**
     * Alias for readAccountState, used by the privacy click handlers.
     */
    public static final WorkerAvailability readSelectedState(MutableState mutableState) {
        return readAccountState(mutableState);
    }

    /**
     * The checked value is ignored; dismissing only resets the version click count.
     */
    public static final Unit onCheckedChanged(SettingsViewModel settingsViewModel, boolean checked) {
        settingsViewModel.resetVersionClickCount();
        return Unit.INSTANCE;
    }

    /**
     * The string argument is checked for null but otherwise unused: the clipboard receives the
     * device id from the view model, wrapped in an AnnotatedString with no spans. The copied flag
     * is then set from the platform version, for example true on SDK 32 and false on SDK 33.
     */
    public static final Unit onAppVersionCopied(SettingsViewModel settingsViewModel, ClipboardManager clipboardManager, MutableState mutableState, String str) {
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        settingsViewModel.resetVersionClickCount();
        clipboardManager.setText(new AnnotatedString(settingsViewModel.getCountlyDeviceId(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()));
        // Android 13 and later show their own confirmation when text is copied
        setDialogVisible(mutableState, Build.VERSION.SDK_INT < 33);
        return Unit.INSTANCE;
    }

    /**
     * Like onCheckedChanged, it ignores its Boolean and resets the version click count.
     */
    public static final Unit onSecondaryToggled(SettingsViewModel settingsViewModel, boolean checked) {
        settingsViewModel.resetVersionClickCount();
        return Unit.INSTANCE;
    }

    public static final WorkerAvailability readAccountState(MutableState mutableState) {
        return (WorkerAvailability) mutableState.getValue();
    }

    /**
     * Entry point used by SettingsScreenContent's account handlers to open a dialog.
     */
    public static final void updateErrorState(MutableState mutableState, DialogForAccount dialogForAccount) {
        setErrorState(mutableState, dialogForAccount);
    }

    public static final void setFlag(MutableState mutableState, boolean value) {
        mutableState.setValue(Boolean.valueOf(value));
    }

    /**
     * Clears the copied flag after its snackbar is dismissed.
     */
    public static final Unit hideDialog(MutableState mutableState) {
        setDialogVisible(mutableState, false);
        return Unit.INSTANCE;
    }

    /**
     * Entry point used by the privacy handlers to raise the unavailable flag.
     */
    public static final void updateFlag(MutableState mutableState, boolean value) {
        setFlag(mutableState, value);
    }

    /**
     * Restart entry registered by SettingsScreen. ORing bit 0 into changedFlags makes the skip
     * check fail, so the restarted body always runs. updateChangedFlags then adjusts both flag
     * words before they are passed back in.
     */
    public static final Unit recomposeSettingsScreen(SnackbarHostState snackbarHostState, List list, boolean isPrimary, boolean isSecondary, String str, Function1 function1, Function0 function0, Function0 function02, Function1 function12, Function2 function2, SettingsViewModel settingsViewModel, int changedFlags, int changedFlags1, Composer composer, int force) {
        SettingsScreen(snackbarHostState, list, isPrimary, isSecondary, str, function1, function0, function02, function12, function2, settingsViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(changedFlags1));
        return Unit.INSTANCE;
    }
}
