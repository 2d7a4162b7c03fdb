/*
 * Builds the scrollable body of the settings screen: an accounts list, a general section with
 * design and privacy-manager rows, a dashboard row and an app-info footer with icon, name and
 * version. SettingsScreenKt.SettingsScreen builds a fresh instance on each run of its content
 * lambda, passing in its remembered state holders and callbacks, and invoke hands the composer to
 * RenderSettingsContent. That method emits every layout node by hand in a strict start/end order.
 * The static helpers are the click handlers and semantics blocks that the render method wraps in
 * remembered lambdas. The click handlers write into shared MutableState fields (errorState,
 * snackbarVisibleState), and SettingsScreen reads those on its next composition to show dialogs
 * and snackbars.
 */
package ui.settings;

import androidx.compose.ui.Modifier;
import androidx.compose.foundation.ScrollKt;
import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.ItemDivider;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.ui.layout.MeasurePolicy;

import ui.LinkOpener;
import ui.LocalDimensions;
import ui.ViewUtilsKt;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import semantics.SemanticsModifiers;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.semantics.SemanticsModifierKt;

import androidx.compose.ui.text.TextStyle;

import material.AppTheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.MaterialTheme;

import app.settings.SettingsViewModel;

import kotlinx.coroutines.CoroutineScope;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.foundation.layout.f_2;

import app.attachments.WorkerAvailability;
import app.loadstate.FlagDefaults;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.ui.modifiers.ModifiersKt;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.dialog.DialogForAccount;
import mail.dialog.DialogType;

import mail.model2.AccountEntity;
import mail.model2.AccountTerminationState;
import mail.model2.Design;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import theme.TextStylesKt;

import androidx.compose.ui.text.style.TextOverflow;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.graphics.Color;

import androidx.compose.foundation.ImageKt;

/**
 * Implements the two-argument function shape (composer, changed flags) so it can be handed to a
 * composable-lambda wrapper. All state and callbacks it renders from are fixed in final fields at
 * construction, so SettingsScreen builds a new instance whenever its content lambda runs.
 */
public final class SettingsScreenContent implements Function2 {
    /**
     * Used together with isSecondary. When both are true, the scroll modifier chain gets 0.6
     * instead of 1.0 as its last argument. When exactly one is true, the horizontal padding
     * switches to the extended size.
     */
    public final boolean isPrimary;
    public final boolean isSecondary;
    public final Function0 navigateToDesign;
    public final Function0 navigateToTcfPrivacy;
    public final Context appContext;
    public final CoroutineScope coroutineScope;
    public final SnackbarHostState snackbarHost;
    public final String appVersion;
    public final List accountList;
    /**
     * Holds the DialogForAccount to show, or null for no dialog. The account click handlers write
     * it, and SettingsScreen reads it to choose between the relogin and user-not-found dialogs.
     */
    public final MutableState errorState;
    public final Function1 navigateToAccountDetail;
    /**
     * Holds the view model's SettingsUIState. Each render reads it twice to get the current design
     * choice, once for the row description and once for the visible value.
     */
    public final State uiState;
    /**
     * Holds the WorkerAvailability that SettingsScreen writes on every composition. The privacy
     * row opens the privacy manager only while this equals WorkerAvailability.Available.INSTANCE.
     */
    public final MutableState availabilityState;
    /**
     * Boolean flag that the privacy handlers set to true when the privacy manager cannot be
     * opened. SettingsScreen shows a snackbar while it is true and sets it back to false when that
     * snackbar is dismissed.
     */
    public final MutableState snackbarVisibleState;
    /**
     * Receives version-row clicks, and only when FlagDefaults.defaultDisabled is true.
     */
    public final SettingsViewModel settingsViewModel;

    /**
     * Stores references to every argument as given, with no checks, so the list and the state
     * holders stay shared with the caller. Writes made through them are visible to SettingsScreen.
     */
    public SettingsScreenContent(boolean isPrimary, boolean isSecondary, Function0 function0, Function0 function02, Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String str, List list, MutableState mutableState, Function1 function1, State state, MutableState mutableState2, MutableState mutableState3, SettingsViewModel settingsViewModel) {
        this.isPrimary = isPrimary;
        this.isSecondary = isSecondary;
        this.navigateToDesign = function0;
        this.navigateToTcfPrivacy = function02;
        this.appContext = context;
        this.coroutineScope = coroutineScope;
        this.snackbarHost = snackbarHostState;
        this.appVersion = str;
        this.accountList = list;
        this.errorState = mutableState;
        this.navigateToAccountDetail = function1;
        this.uiState = state;
        this.availabilityState = mutableState2;
        this.snackbarVisibleState = mutableState3;
        this.settingsViewModel = settingsViewModel;
    }

    /**
     * Marks the accounts header as a heading so accessibility services can jump between section
     * headings. It returns Unit so it can serve directly as the body of a Function1 semantics
     * block.
     */
    public static final Unit applyHeadingSemantics(SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.heading($this$semantics);
        return Unit.INSTANCE;
    }

    /**
     * Adds no properties. Because it is used with clearAndSetSemantics, it removes the email
     * text's own semantics, and the enclosing row's content description becomes the only label
     * announced for the account.
     */
    public static final Unit clearAccountSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Pointer click handler for an account row. An account that needs a new login opens a dialog
     * instead of navigating. The error state gets a DialogForAccount whose type is UserNotFound
     * when the account is also marked for deletion, and Relogin otherwise. Example:
     * requiresNewLogin=true, markedForDeletion=false gives a Relogin dialog. With
     * requiresNewLogin=false, navigateToAccountDetail is called with the account id and no dialog
     * is set.
     */
    public static final Unit onAccountClicked(AccountEntity accountEntity, Function1 function1, MutableState mutableState) {
        if (accountEntity.getRequiresNewLogin()) {
            SettingsScreenKt.updateErrorState(mutableState, new DialogForAccount(accountEntity.toAccountId(), accountEntity.getEmail(), accountEntity.getMarkedForDeletion() ? DialogType.UserNotFound : DialogType.Relogin));
        } else {
            function1.invoke(accountEntity.toAccountId());
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the same branch as onAccountClicked but is passed to ModifiersKt.keyboardClickable
     * instead of the pointer modifier. Both activation paths therefore produce the same dialog or
     * navigation, and a change to one handler must be copied into the other.
     */
    public static final Unit onAccountSelected(AccountEntity accountEntity, Function1 function1, MutableState mutableState) {
        if (accountEntity.getRequiresNewLogin()) {
            SettingsScreenKt.updateErrorState(mutableState, new DialogForAccount(accountEntity.toAccountId(), accountEntity.getEmail(), accountEntity.getMarkedForDeletion() ? DialogType.UserNotFound : DialogType.Relogin));
        } else {
            function1.invoke(accountEntity.toAccountId());
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the spoken label of an account row to the description chosen in the render loop. That
     * is either the normal or the login-required text, each given the account email as its
     * argument.
     */
    public static final Unit applyAccountTextSemantics(String str, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.setContentDescription($this$semantics, str);
        return Unit.INSTANCE;
    }

    /**
     * Marks the "general" section header as a heading, the same way the accounts header is marked.
     */
    public static final Unit applySectionHeading(SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.heading($this$semantics);
        return Unit.INSTANCE;
    }

    /**
     * Runs the design navigation callback. The render method wraps it as the design row's pointer
     * click action.
     */
    public static final Unit navigateToDesign(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Runs the same design callback for the keyboardClickable path, so both ways of activating the
     * row navigate identically.
     */
    public static final Unit navigateToDesignFromLink(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Sets the design row's content description to the design description string, which receives
     * the current design name as its argument.
     */
    public static final Unit applyDesignSemantics(String str, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.setContentDescription($this$semantics, str);
        return Unit.INSTANCE;
    }

    /**
     * Empty block used with clearAndSetSemantics on the design label text. It hides that text from
     * accessibility so the row-level description is announced instead of the label and value
     * separately.
     */
    public static final Unit clearDesignSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Empty block applied the same way to the current-design value text next to the label.
     */
    public static final Unit applyDesignLinkSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Privacy row click. It opens the privacy manager only when the availability state equals
     * WorkerAvailability.Available.INSTANCE. The comparison uses areEqual, so any other value,
     * including null, takes the else branch. That branch sets the flag to true, and SettingsScreen
     * then shows the unavailable snackbar on its next composition.
     */
    public static final Unit onPrivacyManagerClick(Function0 function0, MutableState mutableState, MutableState mutableState2) {
        if (Intrinsics.areEqual(SettingsScreenKt.readSelectedState(mutableState), WorkerAvailability.Available.INSTANCE)) {
            function0.invoke();
        } else {
            SettingsScreenKt.updateFlag(mutableState2, true);
        }
        return Unit.INSTANCE;
    }

    /**
     * Keyboard-path twin of onPrivacyManagerClick with the identical availability check and flag
     * write.
     */
    public static final Unit onPrivacyManagerLinkClick(Function0 function0, MutableState mutableState, MutableState mutableState2) {
        if (Intrinsics.areEqual(SettingsScreenKt.readSelectedState(mutableState), WorkerAvailability.Available.INSTANCE)) {
            function0.invoke();
        } else {
            SettingsScreenKt.updateFlag(mutableState2, true);
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the privacy row's content description from the privacy description string resolved in
     * the render method.
     */
    public static final Unit applyPrivacySemantics(String str, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.setContentDescription($this$semantics, str);
        return Unit.INSTANCE;
    }

    /**
     * Empty clearAndSetSemantics block that hides the privacy label text behind the row-level
     * description.
     */
    public static final Unit applyPrivacyLinkSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Marks the dashboard section header as a heading.
     */
    public static final Unit applyDashboardHeadingSemantics(SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.heading($this$semantics);
        return Unit.INSTANCE;
    }

    /**
     * Opens the dashboard. It first tries an ACTION_VIEW intent on a custom-scheme URI; Android
     * throws ActivityNotFoundException when no installed app handles it. In that case it falls
     * back to LinkOpener.openUrl with a web address and a callback that turns any message reported
     * back into a snackbar. Exceptions other than ActivityNotFoundException pass through uncaught.
     */
    public static final Unit openDashboard(Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("companion://dashboard")));
        } catch (ActivityNotFoundException unused) {
            LinkOpener.openUrl(context, "https://companion-app.example/open",
                    (Function1<String, Unit>) message -> showSnackbarMessage(coroutineScope, snackbarHostState, message));
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the message as a snackbar in the given scope through showSnackbarWithDefaults$default.
     * The mask 120 has bits 3 to 6 set, matching the four trailing nulls, so those parameters take
     * the helper's defaults.
     */
    public static final Unit showSnackbarMessage(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbarWithDefaults$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Keyboard-path twin of openDashboard with the same intent, the same fallback and the same
     * uncaught exceptions. Its fallback messages go through showLinkSnackbar.
     */
    public static final Unit openDashboardLink(Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("companion://dashboard")));
        } catch (ActivityNotFoundException unused) {
            LinkOpener.openUrl(context, "https://companion-app.example/open",
                    (Function1<String, Unit>) message -> showLinkSnackbar(coroutineScope, snackbarHostState, message));
        }
        return Unit.INSTANCE;
    }

    /**
     * Identical to showSnackbarMessage: same scope, host and defaults mask 120.
     */
    public static final Unit showLinkSnackbar(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbarWithDefaults$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Sets the dashboard row's content description from the dashboard description string.
     */
    public static final Unit applyDashboardSemantics(String str, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.setContentDescription($this$semantics, str);
        return Unit.INSTANCE;
    }

    /**
     * Empty clearAndSetSemantics block that hides the dashboard label text behind the row
     * description.
     */
    public static final Unit clearDashboardSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Sets the version row's content description to the app version description string, which
     * receives the version text as its argument.
     */
    public static final Unit applyAppVersionSemantics(String str, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.setContentDescription($this$semantics, str);
        return Unit.INSTANCE;
    }

    /**
     * Passes a version-row click to viewModel.onVersionClicked. The render method attaches it only
     * when FlagDefaults.defaultDisabled is true.
     */
    public static final Unit onFeedbackClick(SettingsViewModel settingsViewModel) {
        settingsViewModel.onVersionClicked();
        return Unit.INSTANCE;
    }

    /**
     * Empty clearAndSetSemantics block for the column beside the app icon. It drops the semantics
     * of the texts inside that column, so the row's own version description is what accessibility
     * reads.
     */
    public static final Unit clearAppIconSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * The test tag "settings_app_name" is the only property set inside this clearing block for the
     * app name text.
     */
    public static final Unit applyAppNameSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.setTestTag($this$clearAndSetSemantics, "settings_app_name");
        return Unit.INSTANCE;
    }

    /**
     * Sets only the "settings_app_version" test tag inside the clearing block for the version
     * text.
     */
    public static final Unit applyAppVersionTagSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.setTestTag($this$clearAndSetSemantics, "settings_app_version");
        return Unit.INSTANCE;
    }

    /**
     * Emits the whole body in one pass. Every startReusableNode must be matched by an endNode, and
     * every startReplaceGroup by an endReplaceGroup, in nesting order, because the composer tracks
     * its position by this sequence. Adding or moving a child means placing its calls between the
     * correct start and end.
     */
    public final void RenderSettingsContent(Composer composer, int changed) {
        // A value of 2 in the low two bits, combined with a skipping composer, means the caller
        // saw no change. The group is then jumped to its end without emitting or updating any
        // node.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing runs only while a trace is active, and each traceEventStart here is paired with
        // the traceEventEnd at the bottom of the method.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-605506483, changed, -1, "de.meldalio.mail.ui.mail.settings.compose.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:206)");
        }
        Modifier.Companion modifier = Modifier.Companion;
        // Builds the outer modifier chain from Modifier.Companion. It includes a scroll state
        // remembered by the composer, so the scroll position survives recomposition. The final
        // argument is 0.6 only when isPrimary and isSecondary are both true, otherwise 1.0.
        Modifier scrollModifier = androidx.compose.foundation.layout.w_2.g(androidx.compose.foundation.e_2.d(androidx.compose.foundation.layout.w_2.d(modifier, 0.0F, 1, null), ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null), this.isPrimary && this.isSecondary ? 0.6F : 1.0F);
        MaterialTheme appTheme = MaterialTheme.INSTANCE;
        int themeStability = MaterialTheme.$stable;
        // The vertical padding is the theme's content padding in every case.
        float verticalPadding = LocalDimensions.getDimens(appTheme, composer, themeStability).getContentPadding();
        float horizontalPadding;
        // XOR picks the horizontal padding: the extended padding when exactly one flag is set, the
        // content padding when both or neither are. Example: isPrimary=true, isSecondary=false
        // gives extended, and both true gives content. Each branch opens its own replace-group
        // key, and the single endReplaceGroup below closes whichever was opened.
        if (this.isPrimary ^ this.isSecondary) {
            composer.startReplaceGroup(1429756289);
            horizontalPadding = LocalDimensions.getDimens(appTheme, composer, themeStability).getExtendedPadding();
        } else {
            composer.startReplaceGroup(1429757313);
            horizontalPadding = LocalDimensions.getDimens(appTheme, composer, themeStability).getContentPadding();
        }
        composer.endReplaceGroup();
        Modifier paddedModifier = androidx.compose.foundation.layout.s_2.j(scrollModifier, horizontalPadding, verticalPadding);
        // Copies the fields into locals, which the remembered lambdas below capture directly.
        Function0 designAction = this.navigateToDesign;
        Function0 privacyManagerAction = this.navigateToTcfPrivacy;
        Context context = this.appContext;
        CoroutineScope scope = this.coroutineScope;
        SnackbarHostState hostState = this.snackbarHost;
        String version = this.appVersion;
        List accounts = this.accountList;
        MutableState dialogState = this.errorState;
        Function1 accountDetailAction = this.navigateToAccountDetail;
        State settingsState = this.uiState;
        MutableState availability = this.availabilityState;
        MutableState privacyUnavailable = this.snackbarVisibleState;
        SettingsViewModel viewModel = this.settingsViewModel;
        c_2 arrangement = c_2.a;
        c_2.m_2 top = arrangement.g();
        Alignment.Companion alignment = Alignment.Companion;
        // Measure policy for the outer column, built from the arrangement and the start alignment.
        // Every section below becomes a child of this column.
        MeasurePolicy columnPolicy = f_2.a(top, alignment.getStart(), composer, 0);
        // Starts the node-emission sequence that repeats for every layout in this method. It reads
        // the composite key hash and current composition locals, then calls invalidApplier if no
        // applier is attached. It creates the node on first insertion or reuses the existing one.
        // The updater then sets the measure policy and locals, writes the key hash, and finally
        // sets the modifier.
        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
        Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, paddedModifier);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 columnFactory = nodeCompanion.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // createNode runs only while inserting. On later compositions useNode steps onto the node
        // built earlier, so the same code both builds and updates the tree.
        if (composer.getInserting()) {
            composer.createNode(columnFactory);
        } else {
            composer.useNode();
        }
        Composer columnUpdater = Updater.of(composer);
        Updater.set(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
        Updater.set(columnUpdater, columnLocals, nodeCompanion.getSetResolvedCompositionLocals());
        Function2 columnSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
        // Writes the key hash only on insertion or when it differs from the remembered value,
        // which avoids a redundant node update on every recomposition.
        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnKeyHash)) {
            columnUpdater.updateRememberedValue(columnKeyHash);
            columnUpdater.apply(columnKeyHash, columnSetKeyHash);
        }
        Updater.set(columnUpdater, columnModifier, nodeCompanion.getSetModifier());
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        // Resolves the accounts header text and the dialog-title style used for both section
        // headers at this level.
        String accountsHeader = StringResources_androidKt.stringResource(StringIds.accountsHeader, composer, 0);
        TextStyle dialogTitleTextStyle = ThemeKt.getDialogTitleTextStyle(composer, 0);
        Modifier accountsHeaderModifier = androidx.compose.ui.platform.i_2.a(modifier, "settings_accounts_text");
        // The heading block captures nothing, so it is created on the first composition and reused
        // from the slot table afterwards. Its group key keeps that slot separate from neighbouring
        // remembered values.
        composer.startReplaceGroup(849375656);
        Object headingValue = composer.rememberedValue();
        if (headingValue == Composer.Companion.getEmpty()) {
            headingValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyHeadingSemantics(receiver);
            composer.updateRememberedValue(headingValue);
        }
        Function1 headingSemantics = (Function1) headingValue;
        composer.endReplaceGroup();
        TextKt.Text(accountsHeader, SemanticsModifiers.semantics(accountsHeaderModifier, false, headingSemantics, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                0, null, dialogTitleTextStyle, composer, 0, 0, 65532);
        // Modifier for the inner accounts column; a 10 dp value is passed into it.
        Modifier accountsModifier = androidx.compose.foundation.layout.s_2.m(modifier, 0.0F, Dp.of(10), 0.0F, 0.0F, 13,
                null);
        // Second column node, nested inside the outer column. It holds one row per account and is
        // closed by the endNode after the loop.
        MeasurePolicy accountsPolicy = f_2.a(arrangement.g(), alignment.getStart(), composer, 0);
        int accountsKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap accountsLocals = composer.getCurrentCompositionLocalMap();
        Modifier accountsColumnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, accountsModifier);
        Function0 accountsFactory = nodeCompanion.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(accountsFactory);
        } else {
            composer.useNode();
        }
        Composer accountsUpdater = Updater.of(composer);
        Updater.set(accountsUpdater, accountsPolicy, nodeCompanion.getSetMeasurePolicy());
        Updater.set(accountsUpdater, accountsLocals, nodeCompanion.getSetResolvedCompositionLocals());
        Function2 accountsSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
        if (accountsUpdater.getInserting() || !Intrinsics.areEqual(accountsUpdater.rememberedValue(), accountsKeyHash)) {
            accountsUpdater.updateRememberedValue(accountsKeyHash);
            accountsUpdater.apply(accountsKeyHash, accountsSetKeyHash);
        }
        Updater.set(accountsUpdater, accountsColumnModifier, nodeCompanion.getSetModifier());
        // Wraps the loop in one replace group, so an empty list yields an empty group. Rows are
        // matched to earlier slots by position, not by account.
        composer.startReplaceGroup(-51809442);
        // Unchecked cast: every element must be an AccountEntity, or a ClassCastException is
        // thrown here during composition.
        for (AccountEntity account : (List<AccountEntity>) accounts) {
            String description;
            // The normal description is used only when the account needs no new login, is not
            // marked for deletion and is not in termination state YES_BETWEEN_151_AND_180_DAYS. If
            // any of those holds, the login-required description is used instead. Both strings
            // receive the account email as their only argument, and the two branches open separate
            // group keys.
            if (!account.getRequiresNewLogin() && !account.getMarkedForDeletion() && account.getAccountTerminationState() != AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS) {
                composer.startReplaceGroup(384377036);
                description = StringResources_androidKt.c(StringIds.accountDescription, new Object[]{account.getEmail()}, composer, 0);
            } else {
                composer.startReplaceGroup(384374498);
                description = StringResources_androidKt.c(StringIds.accountLoginRequiredDescription, new Object[]{account.getEmail()}, composer, 0);
            }
            composer.endReplaceGroup();
            // Divider drawn above each account row; another one follows the row.
            ItemDivider.itemDivider(composer, 0);
            Modifier.Companion itemModifier = Modifier.Companion;
            Modifier fullWidth = androidx.compose.foundation.layout.w_2.h(itemModifier, 0.0F, 1, null);
            composer.startReplaceGroup(384388071);
            // Recreates the click lambda when the account instance, the error state or the
            // navigation callback changes. The bitwise | makes every changed() call run each time,
            // keeping the number of slots read constant between compositions.
            boolean clickInvalid = composer.changedInstance(account) | composer.changed(dialogState) | composer.changed(accountDetailAction);
            Object onClickValue = composer.rememberedValue();
            if (clickInvalid || onClickValue == Composer.Companion.getEmpty()) {
                onClickValue = (Function0<Unit>) () -> onAccountClicked(account, accountDetailAction, dialogState);
                composer.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            composer.endReplaceGroup();
            Modifier clickableModifier = androidx.compose.foundation.b_2.d(fullWidth, false, null, null, onClick, 7, null);
            composer.startReplaceGroup(384404327);
            // Same keys as the click lambda, but stored in its own group and slot, so the keyboard
            // handler is remembered independently.
            boolean selectInvalid = composer.changedInstance(account) | composer.changed(dialogState) | composer.changed(accountDetailAction);
            Object onSelectValue = composer.rememberedValue();
            if (selectInvalid || onSelectValue == Composer.Companion.getEmpty()) {
                onSelectValue = (Function0<Unit>) () -> onAccountSelected(account, accountDetailAction, dialogState);
                composer.updateRememberedValue(onSelectValue);
            }
            Function0 onSelect = (Function0) onSelectValue;
            composer.endReplaceGroup();
            // The keyboard handler goes to ModifiersKt.keyboardClickable on top of the click
            // modifier, so both activation paths share one modifier chain.
            Modifier keyboardModifier = ModifiersKt.keyboardClickable(clickableModifier, onSelect, composer, 0);
            composer.startReplaceGroup(384420036);
            // The semantics block captures the description string, so it is rebuilt only when that
            // string changes, for example when an account switches to needing a login.
            boolean descriptionChanged = composer.changed(description);
            Object descriptionValue = composer.rememberedValue();
            if (descriptionChanged || descriptionValue == Composer.Companion.getEmpty()) {
                descriptionValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyAccountTextSemantics(description, receiver);
                composer.updateRememberedValue(descriptionValue);
            }
            Function1 descriptionSemantics = (Function1) descriptionValue;
            composer.endReplaceGroup();
            // Attaches the chosen description to the whole row, making it what accessibility
            // announces for the account.
            Modifier rowSemantics = SemanticsModifiers.semantics(keyboardModifier, false, descriptionSemantics, 1, null);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            // Measure policy for the account row with vertically centred children.
            MeasurePolicy rowPolicy = androidx.compose.foundation.layout.t_2.b(c_2.a.d(), centerVertically, composer, 54);
            int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, rowSemantics);
            ComposeUiNode.Companion itemNode = ComposeUiNode.Companion;
            Function0 rowFactory = itemNode.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(rowFactory);
            } else {
                composer.useNode();
            }
            Composer rowUpdater = Updater.of(composer);
            Updater.set(rowUpdater, rowPolicy, itemNode.getSetMeasurePolicy());
            Updater.set(rowUpdater, rowLocals, itemNode.getSetResolvedCompositionLocals());
            Function2 rowSetKeyHash = itemNode.getSetCompositeKeyHash();
            if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                rowUpdater.updateRememberedValue(rowKeyHash);
                rowUpdater.apply(rowKeyHash, rowSetKeyHash);
            }
            Updater.set(rowUpdater, rowModifier, itemNode.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The 16 dp value is shared by the email text and the trailing icon of the row.
            float rowPadding = 16;
            Modifier emailTagged = androidx.compose.ui.platform.i_2.a(RowScope.d(rowScope,
                    androidx.compose.foundation.layout.s_2.k(itemModifier, 0.0F, Dp.of(rowPadding), 1, null), 1.0F, false, 2, null),
                    account.getEmail());
            composer.startReplaceGroup(-1865013574);
            Object clearValue = composer.rememberedValue();
            if (clearValue == Composer.Companion.getEmpty()) {
                // Captures nothing, so it is created once and shared by every account row's email
                // text across compositions.
                clearValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearAccountSemantics(receiver);
                composer.updateRememberedValue(clearValue);
            }
            Function1 clearSemantics = (Function1) clearValue;
            composer.endReplaceGroup();
            // Clears the email text's own semantics so the email is not announced twice, once by
            // the text and once by the row description.
            Modifier emailModifier = SemanticsModifierKt.clearAndSetSemantics(emailTagged, clearSemantics);
            String email = account.getEmail();
            TextStyle doubleTextTitleStyle = ThemeKt.getDoubleTextTitleStyle(composer, 0);
            // Ellipsis overflow shortens long email addresses instead of wrapping them into the
            // icon's space.
            int ellipsis = TextOverflow.Companion.getEllipsis();
            TextKt.Text(email, emailModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, ellipsis, false, 0, 0, null, doubleTextTitleStyle, composer, 0, 48, 63484);
            // The trailing icon is a chevron when the account needs no new login and is not in
            // termination state YES_BETWEEN_151_AND_180_DAYS, and a warning icon otherwise. The
            // branches use different group keys so their slots never mix.
            if (!account.getRequiresNewLogin() && account.getAccountTerminationState() != AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS) {
                composer.startReplaceGroup(-1979742499);
                Modifier iconPadding = androidx.compose.foundation.layout.s_2.k(itemModifier, 0.0F, Dp.of(rowPadding), 1,
                        null);
                float iconSpacing = 4;
                Modifier chevronModifier = ModifiersKt.scaleWithFontSize(androidx.compose.ui.platform.i_2.a(RowScope.d(rowScope,
                        androidx.compose.foundation.layout.s_2.m(iconPadding, Dp.of(iconSpacing), 0.0F, Dp.of(iconSpacing), 0.0F, 10, null),
                        0.1F, false, 2, null), "settings_account_chevron"), Dp.of(rowPadding), null, composer, 48, 2);
                // A null content description makes the chevron decorative; the row description
                // already covers the meaning.
                IconKt.Icon(PainterResources_androidKt.painterResource(DrawableIds.chevron, composer, 0), null, chevronModifier, 0L, composer, 48, 8);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1980475091);
                Modifier iconPadding = androidx.compose.foundation.layout.s_2.k(itemModifier, 0.0F, Dp.of(rowPadding), 1,
                        null);
                float iconSpacing = 4;
                Modifier warningModifier = ModifiersKt.scaleWithFontSize(androidx.compose.ui.platform.i_2.a(androidx.compose.foundation.layout.s_2.m(iconPadding,
                        Dp.of(iconSpacing), 0.0F, Dp.of(iconSpacing), 0.0F, 10, null), "settings_account_warning_login"),
                        Dp.of(24), null, composer, 54, 2);
                // Color.Unspecified means the warning drawable is drawn with its own colours
                // instead of a theme tint.
                IconKt.Icon(PainterResources_androidKt.painterResource(DrawableIds.warning, composer, 0), null, warningModifier, Color.Companion.getUnspecified(), composer, 3120, 0);
                composer.endReplaceGroup();
            }
            // Closes the row node opened for this account; the divider after it marks the end of
            // the item.
            composer.endNode();
            ItemDivider.itemDivider(composer, 0);
        }
        // Closes the loop's replace group and then, on the next line, the accounts column node, in
        // that order.
        composer.endReplaceGroup();
        composer.endNode();
        Modifier.Companion sectionModifier = Modifier.Companion;
        // Top and bottom spacing values for section headers; the dashboard header reuses the same
        // 28 and 8.
        float sectionTop = 28;
        float sectionTopPadding = Dp.of(sectionTop);
        float sectionBottom = 8;
        Modifier generalTagged = androidx.compose.ui.platform.i_2.a(androidx.compose.foundation.layout.s_2.m(sectionModifier,
                0.0F, sectionTopPadding, 0.0F, Dp.of(sectionBottom), 5, null), "settings_general_text");
        composer.startReplaceGroup(849519656);
        Object generalHeadingValue = composer.rememberedValue();
        Composer.Companion composerCompanion = Composer.Companion;
        // Remembered once, like the accounts heading block, under its own group key.
        if (generalHeadingValue == composerCompanion.getEmpty()) {
            generalHeadingValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applySectionHeading(receiver);
            composer.updateRememberedValue(generalHeadingValue);
        }
        Function1 generalHeadingSemantics = (Function1) generalHeadingValue;
        composer.endReplaceGroup();
        Modifier generalModifier = SemanticsModifiers.semantics(generalTagged, false, generalHeadingSemantics, 1, null);
        TextKt.Text(StringResources_androidKt.stringResource(StringIds.generalHeader, composer, 0), generalModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                ThemeKt.getDialogTitleTextStyle(composer, 0), composer, 0, 0, 65532);
        ItemDivider.itemDivider(composer, 0);
        // The design description string receives the human-readable name of the current design
        // choice as its argument.
        int designFormat = StringIds.designDescription;
        Design designChoice = SettingsScreenKt.readUiStateValue(settingsState).getDesignChoice();
        String designName;
        // Maps the enum to a string resource, each branch in its own group. Example: DARK resolves
        // StringIds.designDark, and that text is then inserted into the row description.
        switch (designChoice) {
            case DEFAULT:
                composer.startReplaceGroup(849534158);
                designName = StringResources_androidKt.stringResource(StringIds.designDefault, composer, 0);
                composer.endReplaceGroup();
                break;
            case LIGHT:
                composer.startReplaceGroup(849537420);
                designName = StringResources_androidKt.stringResource(StringIds.designLight, composer, 0);
                composer.endReplaceGroup();
                break;
            case DARK:
                composer.startReplaceGroup(849540587);
                designName = StringResources_androidKt.stringResource(StringIds.designDark, composer, 0);
                composer.endReplaceGroup();
                break;
            // Opens and closes an empty group before throwing, so group nesting stays balanced.
            // Only reached for a design value other than DEFAULT, LIGHT or DARK.
            default:
                composer.startReplaceGroup(849531840);
                composer.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
        }
        String designDescription = StringResources_androidKt.c(designFormat, new Object[]{designName}, composer, 0);
        Modifier designFullWidth = androidx.compose.foundation.layout.w_2.h(sectionModifier, 0.0F, 1, null);
        composer.startReplaceGroup(849549133);
        // The design callback is the only captured value that can change, so it is the only key
        // for the click lambda.
        boolean designClickInvalid = composer.changed(designAction);
        Object designClickValue = composer.rememberedValue();
        if (designClickInvalid || designClickValue == composerCompanion.getEmpty()) {
            designClickValue = (Function0<Unit>) () -> navigateToDesign(designAction);
            composer.updateRememberedValue(designClickValue);
        }
        Function0 onDesignClick = (Function0) designClickValue;
        composer.endReplaceGroup();
        Modifier designClickable = androidx.compose.foundation.b_2.d(designFullWidth, false, null, null, onDesignClick, 7, null);
        composer.startReplaceGroup(849552205);
        // Same key as the click lambda, in a separate slot for the keyboard path.
        boolean designLinkInvalid = composer.changed(designAction);
        Object designLinkValue = composer.rememberedValue();
        if (designLinkInvalid || designLinkValue == composerCompanion.getEmpty()) {
            designLinkValue = (Function0<Unit>) () -> navigateToDesignFromLink(designAction);
            composer.updateRememberedValue(designLinkValue);
        }
        Function0 onDesignLink = (Function0) designLinkValue;
        composer.endReplaceGroup();
        Modifier designKeyboard = ModifiersKt.keyboardClickable(designClickable, onDesignLink, composer, 0);
        composer.startReplaceGroup(849555148);
        // Rebuilt when the formatted description changes, for example when the user switches from
        // LIGHT to DARK.
        boolean designDescriptionChanged = composer.changed(designDescription);
        Object designSemanticsValue = composer.rememberedValue();
        if (designDescriptionChanged || designSemanticsValue == composerCompanion.getEmpty()) {
            designSemanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyDesignSemantics(designDescription, receiver);
            composer.updateRememberedValue(designSemanticsValue);
        }
        Function1 designSemantics = (Function1) designSemanticsValue;
        composer.endReplaceGroup();
        Modifier designRowSemantics = SemanticsModifiers.semantics(designKeyboard, false, designSemantics, 1, null);
        Alignment.Companion sectionAlignment = Alignment.Companion;
        Alignment.Vertical designVertical = sectionAlignment.getCenterVertically();
        c_2 sectionArrangement = c_2.a;
        // Measure policy for the design row with centred children; a nested column and a chevron
        // go inside it.
        MeasurePolicy designRowPolicy = androidx.compose.foundation.layout.t_2.b(sectionArrangement.d(), designVertical, composer, 54);
        int designRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap designRowLocals = composer.getCurrentCompositionLocalMap();
        Modifier designRowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, designRowSemantics);
        ComposeUiNode.Companion sectionNode = ComposeUiNode.Companion;
        Function0 designRowFactory = sectionNode.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(designRowFactory);
        } else {
            composer.useNode();
        }
        Composer designRowUpdater = Updater.of(composer);
        Updater.set(designRowUpdater, designRowPolicy, sectionNode.getSetMeasurePolicy());
        Updater.set(designRowUpdater, designRowLocals, sectionNode.getSetResolvedCompositionLocals());
        Function2 designRowSetKeyHash = sectionNode.getSetCompositeKeyHash();
        if (designRowUpdater.getInserting() || !Intrinsics.areEqual(designRowUpdater.rememberedValue(), designRowKeyHash)) {
            designRowUpdater.updateRememberedValue(designRowKeyHash);
            designRowUpdater.apply(designRowKeyHash, designRowSetKeyHash);
        }
        Updater.set(designRowUpdater, designRowModifier, sectionNode.getSetModifier());
        RowScopeInstance sectionRowScope = RowScopeInstance.INSTANCE;
        // Starts the nested column holding the design label and the current value, stacked
        // vertically. It is closed by the endNode after the value text.
        Modifier designWeighted = RowScope.d(sectionRowScope, sectionModifier, 1.0F, false, 2, null);
        float rowPadding = 16;
        Modifier designColumnPadding = androidx.compose.foundation.layout.s_2.k(designWeighted, 0.0F, Dp.of(rowPadding), 1, null);
        MeasurePolicy designColumnPolicy = f_2.a(sectionArrangement.g(), sectionAlignment.getStart(), composer, 0);
        int designColumnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap designColumnLocals = composer.getCurrentCompositionLocalMap();
        Modifier designColumnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, designColumnPadding);
        Function0 designColumnFactory = sectionNode.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(designColumnFactory);
        } else {
            composer.useNode();
        }
        Composer designColumnUpdater = Updater.of(composer);
        Updater.set(designColumnUpdater, designColumnPolicy, sectionNode.getSetMeasurePolicy());
        Updater.set(designColumnUpdater, designColumnLocals, sectionNode.getSetResolvedCompositionLocals());
        Function2 designColumnSetKeyHash = sectionNode.getSetCompositeKeyHash();
        if (designColumnUpdater.getInserting() || !Intrinsics.areEqual(designColumnUpdater.rememberedValue(), designColumnKeyHash)) {
            designColumnUpdater.updateRememberedValue(designColumnKeyHash);
            designColumnUpdater.apply(designColumnKeyHash, designColumnSetKeyHash);
        }
        Updater.set(designColumnUpdater, designColumnModifier, sectionNode.getSetModifier());
        ColumnScopeInstance designColumnScope = ColumnScopeInstance.INSTANCE;
        // Label text for the design row.
        Modifier designLabelTagged = androidx.compose.ui.platform.i_2.a(sectionModifier, "settings_manage_design_text");
        composer.startReplaceGroup(384560379);
        Object designLabelValue = composer.rememberedValue();
        if (designLabelValue == composerCompanion.getEmpty()) {
            designLabelValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearDesignSemantics(receiver);
            composer.updateRememberedValue(designLabelValue);
        }
        Function1 designLabelSemantics = (Function1) designLabelValue;
        composer.endReplaceGroup();
        // Hides the label behind the row description.
        Modifier designLabelModifier = SemanticsModifierKt.clearAndSetSemantics(designLabelTagged, designLabelSemantics);
        String designLabel = StringResources_androidKt.stringResource(StringIds.designLabel, composer, 0);
        TextStyle doubleTextTitleStyle = ThemeKt.getDoubleTextTitleStyle(composer, 0);
        TextOverflow.Companion overflow = TextOverflow.Companion;
        TextKt.Text(designLabel, designLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, overflow.getEllipsis(), false, 0, 0, null, doubleTextTitleStyle, composer, 0, 48,
                63484);
        composer.startReplaceGroup(384573403);
        Object designValueSemanticsValue = composer.rememberedValue();
        if (designValueSemanticsValue == composerCompanion.getEmpty()) {
            designValueSemanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyDesignLinkSemantics(receiver);
            composer.updateRememberedValue(designValueSemanticsValue);
        }
        Function1 designValueSemantics = (Function1) designValueSemanticsValue;
        composer.endReplaceGroup();
        // Hides the value text as well, so the row is read only through its combined description.
        Modifier designValueModifier = SemanticsModifierKt.clearAndSetSemantics(sectionModifier, designValueSemantics);
        String designValue;
        // Reads the design choice again instead of reusing designName. The mapping matches the one
        // above but uses different group keys, so the two lookups can't collide in the slot table.
        switch (SettingsScreenKt.readUiStateValue(settingsState).getDesignChoice()) {
            case DEFAULT:
                composer.startReplaceGroup(384578604);
                designValue = StringResources_androidKt.stringResource(StringIds.designDefault, composer, 0);
                composer.endReplaceGroup();
                break;
            case LIGHT:
                composer.startReplaceGroup(384582122);
                designValue = StringResources_androidKt.stringResource(StringIds.designLight, composer, 0);
                composer.endReplaceGroup();
                break;
            case DARK:
                composer.startReplaceGroup(384585545);
                designValue = StringResources_androidKt.stringResource(StringIds.designDark, composer, 0);
                composer.endReplaceGroup();
                break;
            default:
                composer.startReplaceGroup(384576062);
                composer.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
        }
        TextStyle dialogTextButtonStyle = ThemeKt.getDialogTextButtonStyle(composer, 0);
        int designValueOverflow = overflow.getEllipsis();
        // The value text uses the theme's secondary text colour and the dialog text-button style,
        // with ellipsis overflow.
        TextKt.Text(designValue, designValueModifier, AppTheme.INSTANCE.getColors(composer, AppTheme.stability).getSecondaryText(), 0L, null, null, null, 0L, null, null, 0L, designValueOverflow, false, 1, 0, null, dialogTextButtonStyle,
                composer, 0, 3120, 55288);
        // Closes the label/value column; the chevron that follows is a sibling inside the design
        // row.
        composer.endNode();
        Modifier designChevronPadding = androidx.compose.foundation.layout.s_2.k(sectionModifier, 0.0F, Dp.of(rowPadding), 1, null);
        float chevronEnd = 4;
        Modifier designChevronModifier = ModifiersKt.scaleWithFontSize(androidx.compose.ui.platform.i_2.a(RowScope.d(sectionRowScope,
                androidx.compose.foundation.layout.s_2.m(designChevronPadding, 0.0F, 0.0F, Dp.of(chevronEnd), 0.0F, 11, null), 0.1F, false,
                2, null), "settings_manage_design_chevron"), Dp.of(rowPadding), null, composer, 48, 2);
        // The same chevron drawable is used for the design and privacy rows.
        int chevron = DrawableIds.chevron;
        IconKt.Icon(PainterResources_androidKt.painterResource(chevron, composer, 0), null, designChevronModifier, 0L, composer, 48, 8);
        // Closes the design row node.
        composer.endNode();
        ItemDivider.itemDivider(composer, 0);
        // The privacy row follows the same pattern as the design row: a full-width clickable with
        // a keyboard handler and a row-level description.
        String privacyDescription = StringResources_androidKt.stringResource(StringIds.privacyDescription, composer, 0);
        Modifier privacyFullWidth = androidx.compose.foundation.layout.w_2.h(sectionModifier, 0.0F, 1, null);
        composer.startReplaceGroup(849637269);
        boolean privacyClickInvalid = composer.changed(privacyManagerAction);
        Object privacyClickValue = composer.rememberedValue();
        if (privacyClickInvalid || privacyClickValue == composerCompanion.getEmpty()) {
            // Keyed only on the privacy callback. availability and privacyUnavailable are state
            // holders remembered by SettingsScreen, so their identity stays stable, and the lambda
            // reads their current values at click time.
            privacyClickValue = (Function0<Unit>) () -> onPrivacyManagerClick(privacyManagerAction, availability, privacyUnavailable);
            composer.updateRememberedValue(privacyClickValue);
        }
        Function0 onPrivacyClick = (Function0) privacyClickValue;
        composer.endReplaceGroup();
        Modifier privacyClickable = androidx.compose.foundation.b_2.d(privacyFullWidth, false, null, null, onPrivacyClick, 7, null);
        composer.startReplaceGroup(849647765);
        boolean privacyLinkInvalid = composer.changed(privacyManagerAction);
        Object privacyLinkValue = composer.rememberedValue();
        if (privacyLinkInvalid || privacyLinkValue == composerCompanion.getEmpty()) {
            privacyLinkValue = (Function0<Unit>) () -> onPrivacyManagerLinkClick(privacyManagerAction, availability, privacyUnavailable);
            composer.updateRememberedValue(privacyLinkValue);
        }
        Function0 onPrivacyLink = (Function0) privacyLinkValue;
        composer.endReplaceGroup();
        Modifier privacyKeyboard = ModifiersKt.keyboardClickable(privacyClickable, onPrivacyLink, composer, 0);
        composer.startReplaceGroup(849657893);
        boolean privacyDescriptionChanged = composer.changed(privacyDescription);
        Object privacySemanticsValue = composer.rememberedValue();
        if (privacyDescriptionChanged || privacySemanticsValue == composerCompanion.getEmpty()) {
            privacySemanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyPrivacySemantics(privacyDescription, receiver);
            composer.updateRememberedValue(privacySemanticsValue);
        }
        Function1 privacySemantics = (Function1) privacySemanticsValue;
        composer.endReplaceGroup();
        Modifier privacyRowSemantics = SemanticsModifiers.semantics(privacyKeyboard, false, privacySemantics, 1, null);
        Alignment.Vertical privacyVertical = sectionAlignment.getCenterVertically();
        // Measure policy for the privacy row; unlike the design row, it holds the label text
        // directly with no nested column.
        MeasurePolicy privacyRowPolicy = androidx.compose.foundation.layout.t_2.b(sectionArrangement.d(), privacyVertical, composer, 54);
        int privacyRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap privacyRowLocals = composer.getCurrentCompositionLocalMap();
        Modifier privacyRowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, privacyRowSemantics);
        Function0 privacyRowFactory = sectionNode.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(privacyRowFactory);
        } else {
            composer.useNode();
        }
        Composer privacyRowUpdater = Updater.of(composer);
        Updater.set(privacyRowUpdater, privacyRowPolicy, sectionNode.getSetMeasurePolicy());
        Updater.set(privacyRowUpdater, privacyRowLocals, sectionNode.getSetResolvedCompositionLocals());
        Function2 privacyRowSetKeyHash = sectionNode.getSetCompositeKeyHash();
        if (privacyRowUpdater.getInserting() || !Intrinsics.areEqual(privacyRowUpdater.rememberedValue(), privacyRowKeyHash)) {
            privacyRowUpdater.updateRememberedValue(privacyRowKeyHash);
            privacyRowUpdater.apply(privacyRowKeyHash, privacyRowSetKeyHash);
        }
        Updater.set(privacyRowUpdater, privacyRowModifier, sectionNode.getSetModifier());
        Modifier privacyLabelTagged = androidx.compose.ui.platform.i_2.a(RowScope.d(sectionRowScope,
                androidx.compose.foundation.layout.s_2.k(sectionModifier, 0.0F, Dp.of(rowPadding), 1, null), 1.0F, false, 2, null),
                "settings_manage_privacy_text");
        composer.startReplaceGroup(-51518596);
        Object privacyLabelValue = composer.rememberedValue();
        if (privacyLabelValue == composerCompanion.getEmpty()) {
            privacyLabelValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyPrivacyLinkSemantics(receiver);
            composer.updateRememberedValue(privacyLabelValue);
        }
        Function1 privacyLabelSemantics = (Function1) privacyLabelValue;
        composer.endReplaceGroup();
        // Hides the privacy label behind the row description.
        Modifier privacyLabelModifier = SemanticsModifierKt.clearAndSetSemantics(privacyLabelTagged, privacyLabelSemantics);
        String privacyLabel = StringResources_androidKt.stringResource(StringIds.privacyLabel, composer, 0);
        TextStyle privacyLabelStyle = ThemeKt.getDoubleTextTitleStyle(composer, 0);
        TextKt.Text(privacyLabel, privacyLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, overflow.getEllipsis(), false, 0, 0, null, privacyLabelStyle, composer, 0, 48,
                63484);
        Modifier privacyChevronModifier = ModifiersKt.scaleWithFontSize(androidx.compose.ui.platform.i_2.a(RowScope.d(sectionRowScope,
                androidx.compose.foundation.layout.s_2.m(androidx.compose.foundation.layout.s_2.k(sectionModifier, 0.0F,
                Dp.of(rowPadding), 1, null), 0.0F, 0.0F, Dp.of(chevronEnd), 0.0F, 11, null), 0.1F, false, 2, null),
                "settings_manage_privacy_chevron"), Dp.of(rowPadding), null, composer, 48, 2);
        // Second use of the chevron drawable, placed after the privacy label.
        IconKt.Icon(PainterResources_androidKt.painterResource(chevron, composer, 0), null, privacyChevronModifier, 0L, composer, 48, 8);
        // Closes the privacy row node.
        composer.endNode();
        ItemDivider.itemDivider(composer, 0);
        // Dashboard header with the same 28/8 spacing and heading semantics as the general header.
        Modifier dashboardHeaderTagged = androidx.compose.ui.platform.i_2.a(androidx.compose.foundation.layout.s_2.m(sectionModifier,
                0.0F, Dp.of(sectionTop), 0.0F, Dp.of(sectionBottom), 5, null), "settings_magenta_text");
        composer.startReplaceGroup(849709064);
        Object dashboardHeadingValue = composer.rememberedValue();
        if (dashboardHeadingValue == composerCompanion.getEmpty()) {
            dashboardHeadingValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyDashboardHeadingSemantics(receiver);
            composer.updateRememberedValue(dashboardHeadingValue);
        }
        Function1 dashboardHeadingSemantics = (Function1) dashboardHeadingValue;
        composer.endReplaceGroup();
        Modifier dashboardHeaderModifier = SemanticsModifiers.semantics(dashboardHeaderTagged, false, dashboardHeadingSemantics, 1, null);
        TextKt.Text(StringResources_androidKt.stringResource(StringIds.dashboardHeader, composer, 0), dashboardHeaderModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                ThemeKt.getDialogTitleTextStyle(composer, 0), composer, 0, 0, 65532);
        ItemDivider.itemDivider(composer, 0);
        String dashboardDescription = StringResources_androidKt.stringResource(StringIds.dashboardDescription, composer, 0);
        Modifier dashboardFullWidth = androidx.compose.foundation.layout.w_2.h(sectionModifier, 0.0F, 1, null);
        composer.startReplaceGroup(849725249);
        // The dashboard handlers capture the context, coroutine scope and snackbar host, so a
        // change to any of them rebuilds the lambda.
        boolean dashboardClickInvalid = composer.changedInstance(context) | composer.changedInstance(scope) | composer.changed(hostState);
        Object dashboardClickValue = composer.rememberedValue();
        if (dashboardClickInvalid || dashboardClickValue == composerCompanion.getEmpty()) {
            dashboardClickValue = (Function0<Unit>) () -> openDashboard(context, scope, hostState);
            composer.updateRememberedValue(dashboardClickValue);
        }
        Function0 onDashboardClick = (Function0) dashboardClickValue;
        composer.endReplaceGroup();
        Modifier dashboardClickable = androidx.compose.foundation.b_2.d(dashboardFullWidth, false, null, null, onDashboardClick, 7, null);
        composer.startReplaceGroup(849742273);
        // Same keys for the keyboard-path lambda in its own slot.
        boolean dashboardLinkInvalid = composer.changedInstance(context) | composer.changedInstance(scope) | composer.changed(hostState);
        Object dashboardLinkValue = composer.rememberedValue();
        if (dashboardLinkInvalid || dashboardLinkValue == composerCompanion.getEmpty()) {
            dashboardLinkValue = (Function0<Unit>) () -> openDashboardLink(context, scope, hostState);
            composer.updateRememberedValue(dashboardLinkValue);
        }
        Function0 onDashboardLink = (Function0) dashboardLinkValue;
        composer.endReplaceGroup();
        Modifier dashboardKeyboard = ModifiersKt.keyboardClickable(dashboardClickable, onDashboardLink, composer, 0);
        composer.startReplaceGroup(849758737);
        boolean dashboardDescriptionChanged = composer.changed(dashboardDescription);
        Object dashboardSemanticsValue = composer.rememberedValue();
        if (dashboardDescriptionChanged || dashboardSemanticsValue == composerCompanion.getEmpty()) {
            dashboardSemanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyDashboardSemantics(dashboardDescription, receiver);
            composer.updateRememberedValue(dashboardSemanticsValue);
        }
        Function1 dashboardSemantics = (Function1) dashboardSemanticsValue;
        composer.endReplaceGroup();
        Modifier dashboardRowSemantics = SemanticsModifiers.semantics(dashboardKeyboard, false, dashboardSemantics, 1, null);
        Alignment.Vertical dashboardVertical = sectionAlignment.getCenterVertically();
        // Measure policy for the dashboard row, laid out like the privacy row.
        MeasurePolicy dashboardRowPolicy = androidx.compose.foundation.layout.t_2.b(sectionArrangement.d(), dashboardVertical, composer, 54);
        int dashboardRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap dashboardRowLocals = composer.getCurrentCompositionLocalMap();
        Modifier dashboardRowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, dashboardRowSemantics);
        Function0 dashboardRowFactory = sectionNode.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(dashboardRowFactory);
        } else {
            composer.useNode();
        }
        Composer dashboardRowUpdater = Updater.of(composer);
        Updater.set(dashboardRowUpdater, dashboardRowPolicy, sectionNode.getSetMeasurePolicy());
        Updater.set(dashboardRowUpdater, dashboardRowLocals, sectionNode.getSetResolvedCompositionLocals());
        Function2 dashboardRowSetKeyHash = sectionNode.getSetCompositeKeyHash();
        if (dashboardRowUpdater.getInserting() || !Intrinsics.areEqual(dashboardRowUpdater.rememberedValue(), dashboardRowKeyHash)) {
            dashboardRowUpdater.updateRememberedValue(dashboardRowKeyHash);
            dashboardRowUpdater.apply(dashboardRowKeyHash, dashboardRowSetKeyHash);
        }
        Updater.set(dashboardRowUpdater, dashboardRowModifier, sectionNode.getSetModifier());
        Modifier dashboardLabelTagged = androidx.compose.ui.platform.i_2.a(RowScope.d(sectionRowScope,
                androidx.compose.foundation.layout.s_2.k(sectionModifier, 0.0F, Dp.of(rowPadding), 1, null), 1.0F, false, 2, null),
                "settings_manage_magenta_text");
        composer.startReplaceGroup(-51417380);
        Object dashboardLabelValue = composer.rememberedValue();
        if (dashboardLabelValue == composerCompanion.getEmpty()) {
            dashboardLabelValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearDashboardSemantics(receiver);
            composer.updateRememberedValue(dashboardLabelValue);
        }
        Function1 dashboardLabelSemantics = (Function1) dashboardLabelValue;
        composer.endReplaceGroup();
        Modifier dashboardLabelModifier = SemanticsModifierKt.clearAndSetSemantics(dashboardLabelTagged, dashboardLabelSemantics);
        String dashboardLabel = StringResources_androidKt.stringResource(StringIds.dashboardLabel, composer, 0);
        TextStyle dashboardLabelStyle = ThemeKt.getDoubleTextTitleStyle(composer, 0);
        TextKt.Text(dashboardLabel, dashboardLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, overflow.getEllipsis(), false, 0, 0, null, dashboardLabelStyle, composer, 0, 48,
                63484);
        Modifier dashboardLinkModifier = ModifiersKt.scaleWithFontSize(androidx.compose.ui.platform.i_2.a(RowScope.d(sectionRowScope,
                androidx.compose.foundation.layout.s_2.k(sectionModifier, 0.0F, Dp.of(rowPadding), 1, null), 0.1F, false, 2, null),
                "settings_manage_magenta_link"), Dp.of(rowPadding), null, composer, 48, 2);
        // The dashboard row ends in an external-link icon instead of a chevron.
        IconKt.Icon(PainterResources_androidKt.painterResource(DrawableIds.externalLink, composer, 0), null, dashboardLinkModifier, 0L, composer, 48, 8);
        // Closes the dashboard row node.
        composer.endNode();
        ItemDivider.itemDivider(composer, 0);
        // The version description string receives the version text as its argument, for example
        // "4.1".
        String versionDescription = StringResources_androidKt.c(StringIds.appVersionDescription, new Object[]{version}, composer, 0);
        // This outer group is closed at the second endReplaceGroup after the flag check. The
        // semantics group and the flag-dependent group both nest inside it.
        composer.startReplaceGroup(849814992);
        Modifier versionPadding = androidx.compose.foundation.layout.s_2.m(androidx.compose.foundation.layout.w_2.h(sectionModifier,
                0.0F, 1, null), 0.0F, Dp.of(24), 0.0F, Dp.of(rowPadding), 5, null);
        composer.startReplaceGroup(849812048);
        boolean versionDescriptionChanged = composer.changed(versionDescription);
        Object versionSemanticsValue = composer.rememberedValue();
        if (versionDescriptionChanged || versionSemanticsValue == composerCompanion.getEmpty()) {
            versionSemanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyAppVersionSemantics(versionDescription, receiver);
            composer.updateRememberedValue(versionSemanticsValue);
        }
        Function1 versionSemantics = (Function1) versionSemanticsValue;
        composer.endReplaceGroup();
        Modifier versionModifier = SemanticsModifiers.semantics(versionPadding, false, versionSemantics, 1, null);
        composer.startReplaceGroup(849816636);
        // When FlagDefaults.defaultDisabled is false, versionModifier keeps only its padding and
        // semantics and the row does not respond to clicks. When it is true, the remembered
        // onFeedbackClick lambda is added on top.
        if (FlagDefaults.defaultDisabled) {
            composer.startReplaceGroup(-51373702);
            // Keyed on the view model instance, so a new view model gets a new click lambda.
            boolean versionClickInvalid = composer.changedInstance(viewModel);
            Object versionClickValue = composer.rememberedValue();
            if (versionClickInvalid || versionClickValue == composerCompanion.getEmpty()) {
                versionClickValue = (Function0<Unit>) () -> onFeedbackClick(viewModel);
                composer.updateRememberedValue(versionClickValue);
            }
            Function0 onVersionClick = (Function0) versionClickValue;
            composer.endReplaceGroup();
            versionModifier = androidx.compose.foundation.b_2.d(versionModifier, false, null, null, onVersionClick, 7, null);
        }
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        Alignment.Vertical versionVertical = sectionAlignment.getCenterVertically();
        // Measure policy for the version row; it holds the app icon image and the app-info column.
        MeasurePolicy versionRowPolicy = androidx.compose.foundation.layout.t_2.b(sectionArrangement.f(), versionVertical, composer, 48);
        int versionRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap versionRowLocals = composer.getCurrentCompositionLocalMap();
        Modifier versionRowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, versionModifier);
        Function0 versionRowFactory = sectionNode.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(versionRowFactory);
        } else {
            composer.useNode();
        }
        Composer versionRowUpdater = Updater.of(composer);
        Updater.set(versionRowUpdater, versionRowPolicy, sectionNode.getSetMeasurePolicy());
        Updater.set(versionRowUpdater, versionRowLocals, sectionNode.getSetResolvedCompositionLocals());
        Function2 versionRowSetKeyHash = sectionNode.getSetCompositeKeyHash();
        if (versionRowUpdater.getInserting() || !Intrinsics.areEqual(versionRowUpdater.rememberedValue(), versionRowKeyHash)) {
            versionRowUpdater.updateRememberedValue(versionRowKeyHash);
            versionRowUpdater.apply(versionRowKeyHash, versionRowSetKeyHash);
        }
        Updater.set(versionRowUpdater, versionRowModifier, sectionNode.getSetModifier());
        // App icon drawn as an image with a null content description, so it is decorative.
        ImageKt.Image(PainterResources_androidKt.painterResource(DrawableIds.appIcon, composer, 0), null,
                androidx.compose.ui.platform.i_2.a(androidx.compose.foundation.layout.w_2.q(sectionModifier, Dp.of(50)),
                "settings_app_icon"), null, null, 0.0F, null, composer, 432, 120);
        Modifier appInfoPadding = androidx.compose.foundation.layout.s_2.m(androidx.compose.foundation.layout.w_2.h(sectionModifier,
                0.0F, 1, null), Dp.of(6), 0.0F, 0.0F, 0.0F, 14, null);
        composer.startReplaceGroup(-51348132);
        Object appInfoValue = composer.rememberedValue();
        if (appInfoValue == composerCompanion.getEmpty()) {
            appInfoValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearAppIconSemantics(receiver);
            composer.updateRememberedValue(appInfoValue);
        }
        Function1 appInfoSemantics = (Function1) appInfoValue;
        composer.endReplaceGroup();
        // Hides both texts in the app-info column behind the row's version description.
        Modifier appInfoModifier = SemanticsModifierKt.clearAndSetSemantics(appInfoPadding, appInfoSemantics);
        // Column beside the icon holding the app name and version texts; closed by the first of
        // the two endNode calls at the bottom.
        MeasurePolicy appInfoPolicy = f_2.a(sectionArrangement.g(), sectionAlignment.getStart(), composer, 0);
        int appInfoKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap appInfoLocals = composer.getCurrentCompositionLocalMap();
        Modifier appInfoColumnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, appInfoModifier);
        Function0 appInfoFactory = sectionNode.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(appInfoFactory);
        } else {
            composer.useNode();
        }
        Composer appInfoUpdater = Updater.of(composer);
        Updater.set(appInfoUpdater, appInfoPolicy, sectionNode.getSetMeasurePolicy());
        Updater.set(appInfoUpdater, appInfoLocals, sectionNode.getSetResolvedCompositionLocals());
        Function2 appInfoSetKeyHash = sectionNode.getSetCompositeKeyHash();
        if (appInfoUpdater.getInserting() || !Intrinsics.areEqual(appInfoUpdater.rememberedValue(), appInfoKeyHash)) {
            appInfoUpdater.updateRememberedValue(appInfoKeyHash);
            appInfoUpdater.apply(appInfoKeyHash, appInfoSetKeyHash);
        }
        Updater.set(appInfoUpdater, appInfoColumnModifier, sectionNode.getSetModifier());
        composer.startReplaceGroup(384839928);
        Object appNameValue = composer.rememberedValue();
        if (appNameValue == composerCompanion.getEmpty()) {
            appNameValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyAppNameSemantics(receiver);
            composer.updateRememberedValue(appNameValue);
        }
        Function1 appNameSemantics = (Function1) appNameValue;
        composer.endReplaceGroup();
        Modifier appNameModifier = SemanticsModifierKt.clearAndSetSemantics(sectionModifier, appNameSemantics);
        // The app name uses the small text style, with 15 sp passed alongside it.
        TextKt.Text(StringResources_androidKt.stringResource(StringIds.appName, composer, 0), appNameModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.c(TextStylesKt.smallTextStyle(composer, 0), 0L, TextUnitKt.getSp(15), null, null, null, null, null, 0L, null, null, null, 0L, null,
                null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null), composer, 0, 0, 65532);
        Modifier appVersionPadding = androidx.compose.foundation.layout.s_2.m(sectionModifier, 0.0F, Dp.of(chevronEnd), 0.0F, 0.0F,
                13, null);
        composer.startReplaceGroup(384853883);
        Object appVersionTagValue = composer.rememberedValue();
        if (appVersionTagValue == composerCompanion.getEmpty()) {
            appVersionTagValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyAppVersionTagSemantics(receiver);
            composer.updateRememberedValue(appVersionTagValue);
        }
        Function1 appVersionTagSemantics = (Function1) appVersionTagValue;
        composer.endReplaceGroup();
        Modifier appVersionModifier = SemanticsModifierKt.clearAndSetSemantics(appVersionPadding, appVersionTagSemantics);
        // Joins the version label and the version with a space. Example: a label of "Version" and
        // version "4.1" give "Version 4.1".
        String versionText = StringResources_androidKt.stringResource(StringIds.versionLabel, composer, 0) + " " + version;
        TextStyle smallTextStyle = TextStylesKt.smallTextStyle(composer, 0);
        long versionFontSize = TextUnitKt.getSp(15);
        // Same 15 sp size as the app name, plus a colour from the versionText colour resource.
        TextKt.Text(versionText, appVersionModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.c(smallTextStyle, ColorResources_androidKt.colorResource(ColorIds.versionText, composer, 0), versionFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null,
                null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null), composer, 0, 0, 65532);
        // The first endNode closes the app-info column and the second closes the version row.
        composer.endNode();
        composer.endNode();
        // Spacer as tall as the bottom navigation-bar inset, so the last row can scroll clear of
        // the system navigation bar.
        SpacerKt.Spacer(WindowInsetsKt.windowInsetsBottomHeight(sectionModifier, WindowInsetsKt.getNavigationBars(WindowInsets.Companion, composer, 6)), composer, 0);
        // Closes the outer column opened at the top of the method.
        composer.endNode();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Adapts the generic Function2 call to RenderSettingsContent. The second argument must be a
     * Number, whose int value becomes the changed flags.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        RenderSettingsContent((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
