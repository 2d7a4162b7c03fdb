/*
 * Builds the account-management screen in Compose: a top bar with an add-account action, a lazy
 * column of account rows, and up to two dialogs driven by saved state. ManageAccountsScreen keeps
 * four rememberSaveable states: a row account id, an activation-dialog flag, the account picked
 * for activation, and a pending DialogForAccount. It gives each row callbacks that write these
 * states and hands the rows to ManageAccountContent, which lays them out through buildAccountList.
 * The small static helpers are the bodies of remembered lambdas and state accessors. The update*
 * helpers re-enter a composable when the runtime reruns its restart scope.
 */
package manageaccounts2;

import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.AppBarAction;
import app.uicommon.composable.AppDialogKt;
import app.uicommon.composable.TopAppBarKt;

import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import ui.LinkOpener;
import ui.LocalDimensions;
import ui.ViewUtilsKt;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.MaterialTheme;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.TestTagKt;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import runtime.SnapshotState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;

import java.util.List;

import androidx.compose.ui.unit.Dp;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import mail.model2.AccountEntity;
import mail.model2.AccountTerminationState;

import mail.dialog.DialogForAccount;
import mail.dialog.DialogType;
import mail.dialog.ReloginDialogKt;
import mail.dialog.UserNotFoundDialogKt;

import drawer.ContractChangePopup;

import app.resources.StringIds;
import app.resources.DrawableIds;

import app.loadstate.AccountIds;

import androidx.compose.ui.Alignment;

import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.runtime.saveable.RememberSaveableKt;

import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public abstract class ManageAccountScreens {

    /**
     * Writes the row id that onAccountClick sets. A null value means no row matches when each row
     * compares its own id for isAppEnabled.
     */
    public static final void setAccountIdState(MutableState accountIdState, AccountId id) {
        accountIdState.setValue(id);
    }

    /**
     * The boolean from the dialog is not read. The call only clears the flag, which hides the
     * activation dialog on the next composition.
     */
    public static final Unit dismissFlagAndReturn(MutableState flag, boolean value) {
        writeFlag(flag, false);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for ManageAccountsScreen. It reruns the screen with the same arguments and the
     * original change flags, passed through updateChangedFlags with the low bit set.
     */
    public static final Unit updateManageAccountsScreen(List list, Function0 function0, boolean z, boolean z2, Function2 function2, Function1 function1, Function1 function12, SnackbarHostState snackbarHostState, int i, Composer composer, int i2) {
        ManageAccountsScreen(list, function0, z, z2, function2, function1, function12, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Starts false, so the activation dialog is hidden until onAccountToggle sets the flag.
     */
    public static final MutableState createFlagState() {
        return SnapshotState.mutableStateOf(Boolean.FALSE, null, 2, null);
    }

    /**
     * Unboxes the stored Boolean. Within this class only createFlagState and writeFlag store into
     * this state, and both store a non-null Boolean.
     */
    public static final boolean readFlag(MutableState flagState) {
        return (Boolean) flagState.getValue();
    }

    public static final void writeFlag(MutableState flagState, boolean value) {
        flagState.setValue(value);
    }

    /**
     * Lays out a full-size column that holds a LazyColumn of accounts. The column is padded at the
     * top when hasTopPadding is set, and each row is rendered by ItemContentRenderer. The defaults
     * bits mark parameters the caller left out, but only bit 1 (modifier) gets a substitute value.
     */
    public static final void ManageAccountContent(Modifier modifier, List accounts, boolean hasTopPadding, boolean showTopDivider, Function3 content, Composer composer, int changed, int defaults) {
        int dirty;
        Modifier resolvedModifier;
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        Intrinsics.checkNotNullParameter(content, "content");
        // This restart group must be closed by endRestartGroup further down on both the skip path
        // and the run path.
        Composer $composer = composer.startRestartGroup(893844722);
        // An omitted modifier gets both bits of its slot (6), so it is never compared.
        // Modifier.Companion is substituted just before use.
        if((defaults & 1) != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        }
        else {
            resolvedModifier = modifier;
            dirty = (changed & 6) == 0 ? changed | ($composer.changed(resolvedModifier) ? 4 : 2) : changed;
        }
        // For parameters 2 to 5, a defaults bit only fills the slot so that no comparison runs. No
        // replacement value is applied, so the passed argument is still used.
        if((defaults & 2) != 0) {
            dirty |= 0x30;
        }
        else if((changed & 0x30) == 0) {
            dirty |= ($composer.changedInstance(accounts) ? 0x20 : 16);
        }
        if((defaults & 4) != 0) {
            dirty |= 0x180;
        }
        else if((changed & 0x180) == 0) {
            dirty |= ($composer.changed(hasTopPadding) ? 0x100 : 0x80);
        }
        if((defaults & 8) != 0) {
            dirty |= 0xC00;
        }
        else if((changed & 0xC00) == 0) {
            dirty |= ($composer.changed(showTopDivider) ? 0x800 : 0x400);
        }
        if((defaults & 16) != 0) {
            dirty |= 0x6000;
        }
        else if((changed & 0x6000) == 0) {
            dirty |= ($composer.changedInstance(content) ? 16384 : 8192);
        }
        // 0x2493 keeps bit 0 and the low bit of each parameter's three-bit slot. 9362 (0x2492)
        // needs all five low bits set and bit 0 clear. A parameter found changed adds only its
        // higher bit (for example 4 for modifier, 0x20 for accounts), so its low bit is missing
        // and the body runs.
        if((dirty & 0x2493) != 9362 || !$composer.getSkipping()) {
            if((defaults & 1) != 0) {
                resolvedModifier = Modifier.Companion;
            }
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(893844722, dirty, -1, "de.meldalio.mail.ui.mail.manageaccounts.compose.ManageAccountContent (ManageAccountsScreen.kt:180)");
            }
            // The outer column fills the screen. The steps down to the endNode call emit its
            // layout node, creating it while inserting and reusing it on later passes.
            Modifier columnModifier = SizeKt.fillMaxSize$default(Modifier.Companion, 0f, 1, null);
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.getStart();
            MeasurePolicy colMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), horizontalAlignment, $composer, 48);
            int slotId = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap compositionLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier modifierMaterialized = ComposedModifierKt.materializeModifier($composer, columnModifier);
            ComposeUiNode.Companion nodeConstructor = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeConstructor.getConstructor();
            if($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            if($composer.getInserting()) {
                $composer.createNode(nodeFactory);
            }
            else {
                $composer.useNode();
            }
            Composer composerConstructor = Updater.create($composer);
            Updater.set(composerConstructor, colMeasurePolicy, nodeConstructor.getSetMeasurePolicy());
            Updater.set(composerConstructor, compositionLocalMap, nodeConstructor.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = nodeConstructor.getSetCompositeKeyHash();
            // The composite key hash is written to the node only when the node is new or the
            // remembered hash differs, which avoids a redundant update on each pass.
            if(composerConstructor.getInserting() || !Intrinsics.areEqual(composerConstructor.rememberedValue(), slotId)) {
                composerConstructor.updateRememberedValue(slotId);
                composerConstructor.apply(slotId, setCompositeKeyHash);
            }
            Updater.set(composerConstructor, modifierMaterialized, nodeConstructor.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The caller's modifier, or Modifier.Companion when it was omitted, is stretched to
            // full width before the top padding is added.
            Modifier fillModifier = SizeKt.fillMaxWidth$default(resolvedModifier, 0f, 1, null);
            $composer.startReplaceableGroup(1368859084);
            // The top padding comes from the theme's dimensions only when hasTopPadding is true;
            // otherwise it is zero.
            float paddingTop = hasTopPadding ? LocalDimensions.getDimens(MaterialTheme.INSTANCE, $composer, MaterialTheme.$stable).getTopPadding() : Dp.of(0);
            $composer.endReplaceableGroup();
            // Mask 13 (binary 1101) leaves start, end and bottom at their defaults, so only the
            // top value given here is applied.
            Modifier paddedModifier = PaddingKt.padding$default(fillModifier, 0f, paddingTop, 0f, 0f, 13, null);
            $composer.startReplaceableGroup(1368861384);
            // The list builder is rebuilt when the accounts instance changes, or when the
            // showTopDivider slot (0x1C00) or the content slot (0xE000) holds its "changed" bit.
            // hasTopPadding is left out because the builder does not capture it.
            boolean invalidate = $composer.changedInstance(accounts) | (dirty & 0x1C00) == 2048 | (dirty & 0xE000) == 16384;
            Object listContent = $composer.rememberedValue();
            if(invalidate || listContent == Composer.Companion.getEmpty()) {
                // The lambda captures accounts, showTopDivider and content. A remembered copy
                // built from older values would keep rendering those older values, which is why
                // the three inputs above gate the rebuild.
                listContent = (Function1<LazyListScope, Unit>) lazyListScope -> buildAccountList(accounts, showTopDivider, content, lazyListScope);
                $composer.updateRememberedValue(listContent);
            }
            Function1 lazyContent = (Function1) listContent;
            $composer.endReplaceableGroup();
            LazyDslKt.LazyColumn(paddedModifier, null, null, false, null, null, null, false, lazyContent, $composer, 0, 254);
            // Closes the column node opened by startReusableNode above. The LazyColumn is emitted
            // as its only child.
            $composer.endNode();
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            $composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when the runtime keeps no restart scope. Otherwise the
        // lambda lets the runtime rerun this function alone with the same arguments.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if(endRestartGroup != null) {
            Modifier finalModifier = resolvedModifier;
            // resolvedModifier is reassigned above, so it is copied into a final local before the
            // Java lambda captures it.
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, updatedChanged) -> updateManageAccountContent(finalModifier, accounts, hasTopPadding, showTopDivider, content, changed, defaults, updatedComposer, (int) updatedChanged));
        }
    }

    /**
     * Restart entry for ManageAccountContent. It passes the original change flags with the low bit
     * set, along with the unchanged defaults mask.
     */
    public static final Unit updateManageAccountContent(Modifier modifier, List accounts, boolean hasTopPadding, boolean showTopDivider, Function3 content, int changed, int defaults, Composer composer, int updatedChanged) {
        ManageAccountContent(modifier, accounts, hasTopPadding, showTopDivider, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static final void ManageAccountsScreen(List accountsList, Function0 onAccountAddAction, boolean shouldShowEnableAccountSwitch, boolean isAccountSectionEnabled, Function2 onLogoutAction, Function1 navigateToContractChangeScreen, Function1 navigateToRelogin, SnackbarHostState snackbarHostState, Composer composer, int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(accountsList, "accountsList");
        Intrinsics.checkNotNullParameter(onAccountAddAction, "onAccountAddAction");
        Intrinsics.checkNotNullParameter(onLogoutAction, "onLogoutAction");
        Intrinsics.checkNotNullParameter(navigateToContractChangeScreen, "navigateToContractChangeScreen");
        Intrinsics.checkNotNullParameter(navigateToRelogin, "navigateToRelogin");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Composer $composer = composer.startRestartGroup(1739258607);
        // Each of the eight parameters gets a three-bit slot. A parameter whose slot is empty in
        // the caller's flags is compared here, adding the higher bit when it changed and the lower
        // bit when it did not.
        if((changed & 6) == 0) {
            dirty = changed | ($composer.changedInstance(accountsList) ? 4 : 2);
        }
        else {
            dirty = changed;
        }
        if((changed & 0x30) == 0) {
            dirty |= ($composer.changedInstance(onAccountAddAction) ? 0x20 : 16);
        }
        if((changed & 0x180) == 0) {
            dirty |= ($composer.changed(shouldShowEnableAccountSwitch) ? 0x100 : 0x80);
        }
        if((changed & 0xC00) == 0) {
            dirty |= ($composer.changed(isAccountSectionEnabled) ? 0x800 : 0x400);
        }
        if((changed & 0x6000) == 0) {
            dirty |= ($composer.changedInstance(onLogoutAction) ? 16384 : 8192);
        }
        if((changed & 0x30000) == 0) {
            dirty |= ($composer.changedInstance(navigateToContractChangeScreen) ? 0x20000 : 0x10000);
        }
        if((changed & 0x180000) == 0) {
            dirty |= ($composer.changedInstance(navigateToRelogin) ? 0x100000 : 0x80000);
        }
        if((changed & 0xC00000) == 0) {
            dirty |= ($composer.changed(snackbarHostState) ? 0x800000 : 0x400000);
        }
        // 0x492493 masks bit 0 plus the low bit of each of the eight slots. The screen is skipped
        // only when all eight are marked unchanged, bit 0 is clear and the composer allows
        // skipping.
        if((dirty & 0x492493) == 4793490 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        }
        else {
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1739258607, dirty, -1, "de.meldalio.mail.ui.mail.manageaccounts.compose.ManageAccountsScreen (ManageAccountsScreen.kt:55)");
            }
            // With no input keys, each state is built once by its factory and afterwards comes
            // back from the saved-state registry instead of being rebuilt.
            Object[] accountIdInputs = new Object[0];
            $composer.startReplaceableGroup(-2080881822);
            // The factory lambda is itself remembered, so rememberSaveable receives the same
            // instance on every pass.
            Object accountIdFactory = $composer.rememberedValue();
            if(accountIdFactory == Composer.Companion.getEmpty()) {
                accountIdFactory = (Function0<MutableState>) () -> createNullAccountIdState();
                $composer.updateRememberedValue(accountIdFactory);
            }
            $composer.endReplaceableGroup();
            // This state holds the row id that onAccountClick sets and that the collapse, toggle,
            // help and relogin paths clear. Each row compares it with its own id.
            MutableState accountIdState = (MutableState)RememberSaveableKt.rememberSaveable(accountIdInputs, null, null, (Function0)accountIdFactory, $composer, 3072, 6);
            Object[] flagInputs = new Object[0];
            $composer.startReplaceableGroup(-2080879273);
            Object flagFactory = $composer.rememberedValue();
            if(flagFactory == Composer.Companion.getEmpty()) {
                flagFactory = (Function0<MutableState>) () -> createFlagState();
                $composer.updateRememberedValue(flagFactory);
            }
            $composer.endReplaceableGroup();
            // When true, the activation dialog below is shown. onAccountToggle sets it, and each
            // of the three dialog handlers clears it.
            MutableState flagState = (MutableState)RememberSaveableKt.rememberSaveable(flagInputs, null, null, (Function0)flagFactory, $composer, 3072, 6);
            Object[] selectedAccountIdInputs = new Object[0];
            $composer.startReplaceableGroup(-2080876958);
            Object selectedAccountIdFactory = $composer.rememberedValue();
            if(selectedAccountIdFactory == Composer.Companion.getEmpty()) {
                selectedAccountIdFactory = (Function0<MutableState>) () -> createSelectedAccountIdState();
                $composer.updateRememberedValue(selectedAccountIdFactory);
            }
            $composer.endReplaceableGroup();
            // Holds the account chosen by the last toggle. The activate and keep-inactive handlers
            // read it when they call onLogoutAction.
            MutableState selectedAccountIdState = (MutableState)RememberSaveableKt.rememberSaveable(selectedAccountIdInputs, null, null, (Function0)selectedAccountIdFactory, $composer, 3072, 6);
            Object[] reloginInputs = new Object[0];
            $composer.startReplaceableGroup(-2080873975);
            Object reloginFactory = $composer.rememberedValue();
            if(reloginFactory == Composer.Companion.getEmpty()) {
                reloginFactory = (Function0<MutableState>) () -> createNullReloginState();
                $composer.updateRememberedValue(reloginFactory);
            }
            $composer.endReplaceableGroup();
            // Holds the pending relogin or user-not-found dialog, or null when none is open.
            MutableState reloginState = (MutableState)RememberSaveableKt.rememberSaveable(reloginInputs, null, null, (Function0)reloginFactory, $composer, 3072, 6);
            int addAccountTextId = StringIds.add_account;
            // The add_account string becomes the label of the top-bar add action.
            String textLoginDeleted2 = StringResources_androidKt.stringResource(addAccountTextId, $composer, 0);
            Context localContext = (Context)$composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object scopeHolder = $composer.rememberedValue();
            if(scopeHolder == Composer.Companion.getEmpty()) {
                // The coroutine scope is tied to the composition and created once. The row help
                // handler uses it to show snackbars.
                scopeHolder = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, $composer));
                $composer.updateRememberedValue(scopeHolder);
            }
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller)scopeHolder).getCoroutineScope();
            Modifier screenModifier = SizeKt.fillMaxSize$default(Modifier.Companion, 0f, 1, null);
            // The screen column centers its children horizontally, unlike the start-aligned inner
            // column in ManageAccountContent.
            MeasurePolicy colMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getCenterHorizontally(), $composer, 0);
            int slotId = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap compositionLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier modifierMaterialized = ComposedModifierKt.materializeModifier($composer, screenModifier);
            ComposeUiNode.Companion nodeConstructor = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeConstructor.getConstructor();
            if($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            if($composer.getInserting()) {
                $composer.createNode(nodeFactory);
            }
            else {
                $composer.useNode();
            }
            Composer composerConstructor = Updater.create($composer);
            Updater.set(composerConstructor, colMeasurePolicy, nodeConstructor.getSetMeasurePolicy());
            Updater.set(composerConstructor, compositionLocalMap, nodeConstructor.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = nodeConstructor.getSetCompositeKeyHash();
            if(composerConstructor.getInserting() || !Intrinsics.areEqual(composerConstructor.rememberedValue(), slotId)) {
                composerConstructor.updateRememberedValue(slotId);
                composerConstructor.apply(slotId, setCompositeKeyHash);
            }
            Updater.set(composerConstructor, modifierMaterialized, nodeConstructor.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            $composer.startReplaceableGroup(-271323472);
            // The action list is created and filled only when nothing is remembered yet. On later
            // passes the stored list is reused unchanged.
            Object actionsHolder = $composer.rememberedValue();
            if(actionsHolder == Composer.Companion.getEmpty()) {
                SnapshotStateList createdActions = SnapshotStateKt.mutableStateListOf();
                actionsHolder = createdActions;
                createdActions.add(new AppBarAction("", textLoginDeleted2, Integer.valueOf(DrawableIds.ic_add_account), onAccountAddAction, false, false, false, false, false, "app_top_bar_action_add_account", 480, null));
                $composer.updateRememberedValue(actionsHolder);
            }
            SnapshotStateList actions = (SnapshotStateList)actionsHolder;
            $composer.endReplaceableGroup();
            TopAppBarKt.TopAppBar(StringResources_androidKt.stringResource(StringIds.manage_accounts, $composer, 0), null, null, null, false, null, null, null, false, actions, false, null, false, false, null, null, false, $composer, 0x30000000, 0, 130558);
            // The table is narrowed only when both flags are true. With both true, the width is
            // 0.6 and the start padding is zero. With exactly one true, the width is full and the
            // start padding takes the theme's horizontal padding, because of the XOR. With neither
            // true, the width is full and there is no padding.
            boolean sharedSetting = shouldShowEnableAccountSwitch && isAccountSectionEnabled;
            Modifier modifier2 = SizeKt.fillMaxWidth(Modifier.Companion, sharedSetting ? 0.6f : 1f);
            $composer.startReplaceableGroup(-271291315);
            float paddingStart = shouldShowEnableAccountSwitch ^ isAccountSectionEnabled ? LocalDimensions.getDimens(MaterialTheme.INSTANCE, $composer, MaterialTheme.$stable).getHorizontalPadding() : Dp.of(0);
            $composer.endReplaceableGroup();
            Modifier paddedModifier = PaddingKt.padding$default(modifier2, paddingStart, 0f, 2, null);
            // The test tag lets UI tests locate the account table.
            Modifier modifier1 = TestTagKt.testTag(paddedModifier, "manage_account_table");
            // Both values are true when either flag is true. They become ManageAccountContent's
            // hasTopPadding and showTopDivider.
            boolean hasMarkForDeletion = isAccountSectionEnabled || shouldShowEnableAccountSwitch;
            boolean isAddingAllowed = isAccountSectionEnabled || shouldShowEnableAccountSwitch;
            // Row content for the lazy list. For each account it remembers four callbacks bound to
            // the screen's states, then draws ManageAccountItem.
            Function3 function3 = new Function3() {
                // Records the toggled account for the activation dialog, raises the dialog flag
                // and clears the row id. This order means the dialog reads the newly chosen
                // account.
                public static final Unit onAccountToggle(MutableState selectedState, MutableState dialogFlag, MutableState expandedState, AccountEntity it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    ManageAccountScreens.setSelectedAccountId(selectedState, it.toAccountId());
                    ManageAccountScreens.setFlagValue(dialogFlag, true);
                    ManageAccountScreens.setAccountIdValue(expandedState, null);
                    return Unit.INSTANCE;
                }

                // Opens a fixed help link through the current Context. Any message string the
                // opener reports is shown as a snackbar in the given scope. The row id is then
                // cleared.
                public static final Unit openLoginDeletionHelp(Context context, CoroutineScope scope, SnackbarHostState hostState, MutableState expandedState, AccountEntity it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    LinkOpener.openUrl(context, "https://support.example/help/delete-login", (Function1<String, Unit>) message -> showMessage(scope, hostState, message));
                    ManageAccountScreens.setAccountIdValue(expandedState, null);
                    return Unit.INSTANCE;
                }

                public static final Unit showMessage(CoroutineScope scope, SnackbarHostState hostState, String message) {
                    Intrinsics.checkNotNullParameter(message, "message");
                    ViewUtilsKt.showSnackbar$default(scope, message, hostState, null, null, null, null, 120, null);
                    return Unit.INSTANCE;
                }

                // A row that needs a new login clears the row id and queues a dialog: UserNotFound
                // if the account is marked for deletion, otherwise Relogin. Otherwise, an account
                // in the YES_BETWEEN_151_AND_180_DAYS termination state goes to the
                // contract-change callback, leaving both states as they were. Any other account
                // clears the pending dialog and stores its own id as the row id.
                public static final Unit onAccountClick(Function1 contractChange, MutableState expandedState, MutableState dialogState, AccountEntity it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    if(it.getRequiresNewLogin()) {
                        ManageAccountScreens.setAccountIdValue(expandedState, null);
                        ManageAccountScreens.setReloginState(dialogState, new DialogForAccount(it.toAccountId(), it.getEmail(), it.getMarkedForDeletion() ? DialogType.UserNotFound : DialogType.Relogin));
                    }
                    else {
                        AccountTerminationState terminationState = it.getAccountTerminationState();
                        AccountTerminationState contractChangeState = AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS;
                        if(terminationState == contractChangeState) {
                            contractChange.invoke(new ContractChangePopup(it, contractChangeState));
                        }
                        else {
                            ManageAccountScreens.setReloginState(dialogState, null);
                            ManageAccountScreens.setAccountIdValue(expandedState, it.toAccountId());
                        }
                    }
                    return Unit.INSTANCE;
                }

                public static final Unit collapseAccount(MutableState expandedState) {
                    ManageAccountScreens.setAccountIdValue(expandedState, null);
                    return Unit.INSTANCE;
                }

                // Unpacks the composable lambda's three arguments, where the last one is the row's
                // change flags.
                @Override
                public Object invoke(Object p0, Object p1, Object p2) {
                    content((AccountEntity)p0, (Composer)p1, ((Number)p2).intValue());
                    return Unit.INSTANCE;
                }

                public final void content(AccountEntity item, Composer itemComposer, int itemChanged) {
                    Intrinsics.checkNotNullParameter(item, "item");
                    if(ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-664193391, itemChanged, -1, "de.meldalio.mail.ui.mail.manageaccounts.compose.ManageAccountsScreen.<anonymous>.<anonymous> (ManageAccountsScreen.kt:95)");
                    }
                    itemComposer.startReplaceableGroup(775786084);
                    // Each callback is rebuilt only when a state object or instance it captures
                    // changes. Otherwise the stored lambda is reused, so ManageAccountItem
                    // receives a stable instance.
                    boolean invalidateToggle = itemComposer.changed(selectedAccountIdState) | itemComposer.changed(flagState) | itemComposer.changed(accountIdState);
                    Object toggleHolder = itemComposer.rememberedValue();
                    if(invalidateToggle || toggleHolder == Composer.Companion.getEmpty()) {
                        toggleHolder = (Function1<AccountEntity, Unit>) account -> onAccountToggle(selectedAccountIdState, flagState, accountIdState, account);
                        itemComposer.updateRememberedValue(toggleHolder);
                    }
                    Function1 function1 = (Function1)toggleHolder;
                    itemComposer.endReplaceableGroup();
                    itemComposer.startReplaceableGroup(775792662);
                    boolean invalidateDeletion = itemComposer.changedInstance(localContext) | itemComposer.changedInstance(coroutineScope) | itemComposer.changed(snackbarHostState) | itemComposer.changed(accountIdState);
                    Object deletionHolder = itemComposer.rememberedValue();
                    if(invalidateDeletion || deletionHolder == Composer.Companion.getEmpty()) {
                        deletionHolder = (Function1<AccountEntity, Unit>) account -> openLoginDeletionHelp(localContext, coroutineScope, snackbarHostState, accountIdState, account);
                        itemComposer.updateRememberedValue(deletionHolder);
                    }
                    Function1 function2 = (Function1)deletionHolder;
                    itemComposer.endReplaceableGroup();
                    itemComposer.startReplaceableGroup(775801371);
                    boolean invalidateClick = itemComposer.changed(accountIdState) | itemComposer.changed(reloginState) | itemComposer.changed(navigateToContractChangeScreen);
                    Object clickHolder = itemComposer.rememberedValue();
                    if(invalidateClick || clickHolder == Composer.Companion.getEmpty()) {
                        clickHolder = (Function1<AccountEntity, Unit>) account -> onAccountClick(navigateToContractChangeScreen, accountIdState, reloginState, account);
                        itemComposer.updateRememberedValue(clickHolder);
                    }
                    Function1 function4 = (Function1)clickHolder;
                    itemComposer.endReplaceableGroup();
                    // True only for the row whose id equals the id held in accountIdState, which
                    // is the id set by onAccountClick. It starts false for all rows because that
                    // state starts null.
                    boolean isAppEnabled = Intrinsics.areEqual(ManageAccountScreens.getSelectedAccountId(accountIdState), item.toAccountId());
                    itemComposer.startReplaceableGroup(775827651);
                    boolean invalidateCollapse = itemComposer.changed(accountIdState);
                    Object collapseHolder = itemComposer.rememberedValue();
                    if(invalidateCollapse || collapseHolder == Composer.Companion.getEmpty()) {
                        collapseHolder = (Function0<Unit>) () -> collapseAccount(accountIdState);
                        itemComposer.updateRememberedValue(collapseHolder);
                    }
                    Function0 function0 = (Function0)collapseHolder;
                    itemComposer.endReplaceableGroup();
                    // Masking with 0xE passes along only the item's own slot from the row flags.
                    ManageAccountItemKt.ManageAccountItem(item, function1, function2, function4, isAppEnabled, function0, itemComposer, itemChanged & 0xE);
                    if(ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            };
            // Shifting the screen's flags left by 3 moves accountsList's slot (bits 1 to 3) into
            // the accounts slot (bits 4 to 6), so the child reuses the parent's comparison.
            // Setting 0x6000 fills the content slot, so the child skips comparing it. The defaults
            // mask of 0 means every argument is used as given.
            ManageAccountScreens.ManageAccountContent(modifier1, accountsList, hasMarkForDeletion, isAddingAllowed, ComposableLambdaKt.rememberComposableLambda(-664193391, true, function3, $composer, 54), $composer, dirty << 3 & 0x70 | 0x6000, 0);
            $composer.endNode();
            // This group is opened and closed whether or not the dialog shows, so the slot layout
            // keeps the same structure on both paths.
            $composer.startReplaceableGroup(-2080768539);
            if(ManageAccountScreens.readFlag(flagState)) {
                int titleTextId = StringIds.account_activation_title;
                String textAccountActivationTitle = StringResources_androidKt.stringResource(titleTextId, $composer, 0);
                int messageTextId = StringIds.account_activation_text;
                String textAccountActivation1 = StringResources_androidKt.stringResource(messageTextId, $composer, 0);
                int hintTextId = StringIds.account_activation_hint;
                String textLoginDeleted3 = StringResources_androidKt.stringResource(hintTextId, $composer, 0);
                int activateTextId = StringIds.activate_account;
                String textActivateAccount = StringResources_androidKt.stringResource(activateTextId, $composer, 0);
                int keepInactiveTextId = StringIds.keep_account_inactive;
                String textKeepAccountInActive = StringResources_androidKt.stringResource(keepInactiveTextId, $composer, 0);
                $composer.startReplaceableGroup(-2080754516);
                // (dirty & 0xE000) == 16384 is true when onLogoutAction was found to differ from
                // the previous pass. In that case the handler is rebuilt around the new action.
                boolean invalidateActivate = $composer.changed(flagState) | (dirty & 0xE000) == 16384 | $composer.changed(selectedAccountIdState);
                Object activateHolder = $composer.rememberedValue();
                if(invalidateActivate || activateHolder == Composer.Companion.getEmpty()) {
                    activateHolder = (Function1<Boolean, Unit>) confirmed -> handleAccountEnabled(onLogoutAction, flagState, selectedAccountIdState, (boolean) confirmed);
                    $composer.updateRememberedValue(activateHolder);
                }
                Function1 onActivateAccount = (Function1)activateHolder;
                $composer.endReplaceableGroup();
                $composer.startReplaceableGroup(-2080749843);
                boolean invalidateKeepInactive = (dirty & 0xE000) == 16384 | $composer.changed(selectedAccountIdState) | $composer.changed(flagState);
                Object keepInactiveHolder = $composer.rememberedValue();
                if(invalidateKeepInactive || keepInactiveHolder == Composer.Companion.getEmpty()) {
                    keepInactiveHolder = (Function1<Boolean, Unit>) confirmed -> handleAccountDisabled(onLogoutAction, selectedAccountIdState, flagState, (boolean) confirmed);
                    $composer.updateRememberedValue(keepInactiveHolder);
                }
                Function1 onKeepInactive = (Function1)keepInactiveHolder;
                $composer.endReplaceableGroup();
                $composer.startReplaceableGroup(-2080745260);
                boolean invalidateDismiss = $composer.changed(flagState);
                Object dismissHolder = $composer.rememberedValue();
                if(invalidateDismiss || dismissHolder == Composer.Companion.getEmpty()) {
                    dismissHolder = (Function1<Boolean, Unit>) confirmed -> dismissFlagAndReturn(flagState, (boolean) confirmed);
                    $composer.updateRememberedValue(dismissHolder);
                }
                Function1 onDismissDialog = (Function1)dismissHolder;
                $composer.endReplaceableGroup();
                // The dialog shows the title, message and hint strings with the keep-inactive and
                // activate labels. Its three handlers either call onLogoutAction with TRUE or
                // FALSE for the selected account, or only close the dialog.
                AppDialogKt.AppDialog(null, textAccountActivationTitle, null, textAccountActivation1, null, textLoginDeleted3, textKeepAccountInActive, textActivateAccount, null, null, onActivateAccount, false, onKeepInactive, false, onDismissDialog, true, null, $composer, 0, 0x30000, 76565);
            }
            $composer.endReplaceableGroup();
            // While reloginState holds a value, one of two dialogs is shown. Each action in those
            // dialogs clears the state again.
            DialogForAccount reloginDialog = getReloginState(reloginState);
            if(reloginDialog != null) {
                DialogType dialogType = reloginDialog.getDialogType();
                switch(dialogType) {
                    case Relogin: {
                        $composer.startReplaceableGroup(-271196671);
                        $composer.startReplaceableGroup(-271195285);
                        // True when onLogoutAction's slot holds its "changed" bit, so the logout
                        // handler is rebuilt with the new action.
                        boolean logoutActionChanged = (dirty & 0xE000) == 16384;
                        boolean invalidateLogout = $composer.changedInstance(reloginDialog) | logoutActionChanged | $composer.changed(reloginState);
                        Object logoutHolder = $composer.rememberedValue();
                        if(invalidateLogout || logoutHolder == Composer.Companion.getEmpty()) {
                            logoutHolder = (Function0<Unit>) () -> confirmRelogin(onLogoutAction, reloginDialog, reloginState);
                            $composer.updateRememberedValue(logoutHolder);
                        }
                        Function0 onLogout = (Function0)logoutHolder;
                        $composer.endReplaceableGroup();
                        $composer.startReplaceableGroup(-271189529);
                        // The navigateToRelogin slot occupies bits 0x380000, and 0x100000 is its
                        // "changed" bit.
                        boolean navigateToReloginChanged = (dirty & 0x380000) == 0x100000;
                        boolean invalidateRelogin = $composer.changedInstance(reloginDialog) | navigateToReloginChanged | $composer.changed(reloginState);
                        Object reloginHolder = $composer.rememberedValue();
                        if(invalidateRelogin || reloginHolder == Composer.Companion.getEmpty()) {
                            reloginHolder = (Function0<Unit>) () -> startRelogin(navigateToRelogin, reloginDialog, reloginState);
                            $composer.updateRememberedValue(reloginHolder);
                        }
                        Function0 onRelogin = (Function0)reloginHolder;
                        $composer.endReplaceableGroup();
                        // Logout calls onLogoutAction with FALSE, and relogin passes the account
                        // id to navigateToRelogin. Both then clear the pending dialog.
                        ReloginDialogKt.ReloginDialog(onLogout, onRelogin, $composer, 0);
                        $composer.endReplaceableGroup();
                        Unit unit = Unit.INSTANCE;
                        break;
                    }
                    case UserNotFound: {
                        $composer.startReplaceableGroup(183281279);
                        String accountEmail = reloginDialog.getAccountEmail();
                        $composer.startReplaceableGroup(-271179253);
                        boolean logoutActionChanged = (dirty & 0xE000) == 16384;
                        boolean invalidateConfirm = $composer.changedInstance(reloginDialog) | logoutActionChanged | $composer.changed(reloginState);
                        Object confirmHolder = $composer.rememberedValue();
                        if(invalidateConfirm || confirmHolder == Composer.Companion.getEmpty()) {
                            confirmHolder = (Function0<Unit>) () -> confirmUserNotFound(onLogoutAction, reloginDialog, reloginState);
                            $composer.updateRememberedValue(confirmHolder);
                        }
                        Function0 onConfirm = (Function0)confirmHolder;
                        $composer.endReplaceableGroup();
                        // The dialog shows the account's email, and its single action calls
                        // onLogoutAction with FALSE and then clears the pending dialog.
                        UserNotFoundDialogKt.UserNotFoundDialog(onConfirm, accountEmail, $composer, 0);
                        $composer.endReplaceableGroup();
                        Unit unit = Unit.INSTANCE;
                        break;
                    }
                    // Reached only for a DialogType constant other than Relogin and UserNotFound.
                    // It throws rather than leaving the dialog unhandled.
                    default: {
                        $composer.startReplaceableGroup(-271198816);
                        $composer.endReplaceableGroup();
                        throw new NoWhenBranchMatchedException();
                    }
                }
            }
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if(endRestartGroup != null) {
            // The restart lambda reruns the whole screen with the same eight arguments and the
            // original flags.
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, updatedChanged) -> updateManageAccountsScreen(accountsList, onAccountAddAction, shouldShowEnableAccountSwitch, isAccountSectionEnabled, onLogoutAction, navigateToContractChangeScreen, navigateToRelogin, snackbarHostState, changed, updatedComposer, (int) updatedChanged));
        }
    }

    /**
     * Starts null, so no row's id matches and every row's isAppEnabled is false at first.
     */
    public static final MutableState createNullAccountIdState() {
        return SnapshotState.mutableStateOf(null, null, 2, null);
    }

    /**
     * Despite its name, the handlers use it to read the id stored in selectedAccountIdState.
     */
    public static final AccountId readAccountId(MutableState accountIdState) {
        return (AccountId)accountIdState.getValue();
    }

    public static final void writeAccountId(MutableState accountIdState, AccountId value) {
        accountIdState.setValue(value);
    }

    /**
     * Passes FALSE as the second argument and then clears the pending dialog, which closes it on
     * the next composition.
     */
    public static final Unit confirmRelogin(Function2 $onLogoutAction, DialogForAccount $reloginDialog, MutableState reloginState) {
        $onLogoutAction.invoke($reloginDialog.getAccountId(), Boolean.FALSE);
        ManageAccountScreens.setReloginValue(reloginState, null);
        return Unit.INSTANCE;
    }

    /**
     * Starts null, so no relogin or user-not-found dialog is shown at first.
     */
    public static final MutableState createNullReloginState() {
        return SnapshotState.mutableStateOf(null, null, 2, null);
    }

    public static final DialogForAccount getReloginState(MutableState reloginState) {
        return (DialogForAccount)reloginState.getValue();
    }

    public static final void setReloginValue(MutableState reloginState, DialogForAccount value) {
        reloginState.setValue(value);
    }

    public static final void setFlagValue(MutableState flag, boolean value) {
        writeFlag(flag, value);
    }

    /**
     * Navigates with only the account id, then clears the pending dialog so it does not reappear
     * on return.
     */
    public static final Unit startRelogin(Function1 $navigateToRelogin, DialogForAccount $reloginDialog, MutableState $reloginState) {
        $navigateToRelogin.invoke($reloginDialog.getAccountId());
        ManageAccountScreens.setReloginValue($reloginState, null);
        return Unit.INSTANCE;
    }

    /**
     * Starts at AccountIds.getAllAccountsId() until a row is toggled.
     */
    public static final MutableState createSelectedAccountIdState() {
        // Within this class only onAccountToggle overwrites this value. handleAccountEnabled and
        // handleAccountDisabled read it.
        return SnapshotState.mutableStateOf(AccountIds.getAllAccountsId(), null, 2, null);
    }

    public static final void setSelectedAccountId(MutableState selectedAccountIdState, AccountId value) {
        writeAccountId(selectedAccountIdState, value);
    }

    public static final void setAccountIdValue(MutableState accountIdState, AccountId value) {
        setAccountIdState(accountIdState, value);
    }

    /**
     * Behaves like confirmRelogin: it reports the account with FALSE, then clears the pending
     * dialog.
     */
    public static final Unit confirmUserNotFound(Function2 $onLogoutAction, DialogForAccount $reloginDialog, MutableState reloginState) {
        $onLogoutAction.invoke($reloginDialog.getAccountId(), Boolean.FALSE);
        ManageAccountScreens.setReloginValue(reloginState, null);
        return Unit.INSTANCE;
    }

    public static final void setReloginState(MutableState reloginState, DialogForAccount value) {
        setReloginValue(reloginState, value);
    }

    /**
     * Adds one lazy item per account. The null key makes rows identified by position. The
     * per-index lambda returns null for every row, and the renderer draws each row with its
     * dividers.
     */
    public static final Unit buildAccountList(List $accounts, boolean $hasMarkForDeletion, Function3 $content, LazyListScope lazyListScope) {
        Intrinsics.checkNotNullParameter(lazyListScope, "$this$LazyColumn");
        // The size is read when the builder runs. The builder runs again only after
        // ManageAccountContent rebuilds the remembered lambda.
        lazyListScope.items($accounts.size(), null, new ItemKeyProvider($accounts),
                ComposableLambdaKt.composableLambdaInstance(-1091073711, true, new ItemContentRenderer($accounts, $hasMarkForDeletion, $content)));
        return Unit.INSTANCE;
    }

    public static final AccountId readSelectedAccountId(MutableState accountIdState) {
        return (AccountId)accountIdState.getValue();
    }

    /**
     * Returns the value of whichever state is passed in. The row content passes accountIdState,
     * not selectedAccountIdState.
     */
    public static final AccountId getSelectedAccountId(MutableState accountIdState) {
        return readSelectedAccountId(accountIdState);
    }

    /**
     * Clears the flag before the call, then reports the selected account with TRUE. The confirmed
     * argument is not read.
     */
    public static final Unit handleAccountEnabled(Function2 $onLogoutAction, MutableState $flagState, MutableState $selectedAccountIdState, boolean confirmed) {
        writeFlag($flagState, false);
        $onLogoutAction.invoke(readAccountId($selectedAccountIdState), Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * Reports the selected account with FALSE first, then clears the flag, which is the reverse of
     * the order in handleAccountEnabled.
     */
    public static final Unit handleAccountDisabled(Function2 $onLogoutAction, MutableState $selectedAccountIdState, MutableState $flagState, boolean confirmed) {
        $onLogoutAction.invoke(readAccountId($selectedAccountIdState), Boolean.FALSE);
        writeFlag($flagState, false);
        return Unit.INSTANCE;
    }
}
