/*
 * Builds the header row of the account picker as a composable lambda, which accountsListContent
 * wraps under key -1164399959 and places as the first LazyColumn item, ahead of the per-account
 * rows. Each pass may emit a divider first. It then emits a row whose click asks the shared
 * WidgetViewModel to select AccountIds.getAllAccountsId(), labelled with the Strings.allAccounts
 * text. A divider follows when the account list has entries. The click and semantics lambdas are
 * stored in the composer and rebuilt only when the check on their captured input reports true or
 * the slot read back is the empty marker.
 */
package app.widget;

import Z.Y_2;
import Z.h1_2;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import ui.DimensionsKt;
import app.loadstate.AccountIds;
import app.resources.Strings;
import mail.uicommon.resources.ThemeKt;
import app.uicommon.composable.ItemDivider;
import app.widget.viewmodel.WidgetViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

// Row that selects all accounts at the top of the accounts list
public final class AccountsListItemContent implements Function3 {
    /**
     * When true, a divider is emitted above the row; WidgetConfigurationScreen sets this when
     * isLandscape or isTablet holds.
     */
    public final boolean showDivider;
    /**
     * Target of the click; it is the same view model instance that ShowAccountsList receives and
     * hands to accountsListContent.
     */
    public final WidgetViewModel viewModel;
    /**
     * Read only for emptiness, to decide on the trailing divider; the per-account rows are
     * produced separately by AccountsListItemsContent.
     */
    public final List accounts;

    public AccountsListItemContent(boolean showDivider, WidgetViewModel viewModel, List accounts) {
        this.showDivider = showDivider;
        this.viewModel = viewModel;
        this.accounts = accounts;
    }

    /**
     * Click handler that selects AccountIds.getAllAccountsId() on the view model.
     */
    private static final Unit selectAllAccounts(WidgetViewModel viewModel) {
        viewModel.selectAccount(AccountIds.getAllAccountsId());
        return Unit.INSTANCE;
    }

    /**
     * Invoked with the receiver given to the cached semantics lambda; the description string
     * itself is resolved earlier in content, once per pass.
     */
    public static final Unit describeRow(String description, SemanticsPropertyReceiver receiver) {
        SemanticsPropertiesKt.a0(receiver, description);
        return Unit.INSTANCE;
    }

    public final void content(LazyItemScope itemScope, Composer composer, int changed) {
        // With mask 0x11 only the value 16 (bit 16 set, bit 1 clear) together with composer.i()
        // leads to composer.J() and an early return, before any trace or child is started;
        // itemScope is never compared.
        if ((changed & 0x11) == 16 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // This trace key equals the key that accountsListContent passes to
            // composableLambdaInstance for this lambda.
            ComposerKt.traceEventStart(-1164399959, changed, -1,
                    "de.meldalio.mail.ui.widget.compose.ShowAccountsList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WidgetConfigurationScreen.kt:172)");
        }
        // The optional divider is wrapped between composer.S with a fixed key and composer.M, so
        // both outcomes of showDivider open and close the same group.
        composer.S(-631476243);
        if (showDivider) {
            ItemDivider.itemDivider(composer, 0);
        }
        composer.M();
        Modifier.Companion companion = Modifier.Companion;
        // The row carries the tag manage_widget_row; padding takes the horizontal dimension at the
        // start, the end dimension at the end and the vertical dimension at top and bottom, all
        // from the same theme object.
        Modifier rowModifier = SizeKt.h(TestTagKt.testTag(companion, "manage_widget_row"), 0.0F, 1, null);
        Y_2 theme = Y_2.a;
        int themeStable = Y_2.b;
        float startPadding = DimensionsKt.getDimensions(theme, composer, themeStable).getHorizontalPadding();
        float endPadding = DimensionsKt.getDimensions(theme, composer, themeStable).getEndPadding();
        Modifier paddedModifier = PaddingKt.l(rowModifier, startPadding,
                DimensionsKt.getDimensions(theme, composer, themeStable).getVerticalPadding(), endPadding,
                DimensionsKt.getDimensions(theme, composer, themeStable).getVerticalPadding());
        composer.S(-631461025);
        boolean viewModelChanged = composer.C(viewModel);
        WidgetViewModel currentViewModel = viewModel;
        Object onClick = composer.A();
        // The click lambda captures only viewModel; it is rebuilt and written back with composer.q
        // when composer.C(viewModel) is true or the stored value is the empty marker, otherwise
        // the stored lambda is used.
        if (viewModelChanged || onClick == Composer.Companion.getEmpty()) {
            onClick = (Function0<Unit>) () -> selectAllAccounts(currentViewModel);
            composer.q(onClick);
        }
        Function0 onClickFunction = (Function0) onClick;
        composer.M();
        Modifier clickableModifier = ClickableKt.d(paddedModifier, false, null, null, onClickFunction, 7, null);
        Alignment.Vertical verticalAlignment = Alignment.Companion.i();
        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.f(), verticalAlignment, composer,
                48);
        // Node setup matches the row in WidgetAccountItemContent; everything composed between
        // composer.G() and the later composer.s() is the row's child content.
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
        Modifier materializedModifier = ComposedModifierKt.e(composer, clickableModifier);
        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
        Function0 nodeConstructor = nodeFactory.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(nodeConstructor);
        } else {
            composer.p();
        }
        Composer updater = Updater.a(composer);
        Updater.c(updater, measurePolicy, nodeFactory.c());
        Updater.c(updater, localMap, nodeFactory.e());
        Function2 setCompositeKeyHash = nodeFactory.b();
        if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
            updater.q(compositeKeyHash);
            updater.m(compositeKeyHash, setCompositeKeyHash);
        }
        Updater.c(updater, materializedModifier, nodeFactory.d());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        // Description and visible text come from the same resource here, unlike
        // WidgetAccountItemContent, which formats Strings.accountDescription around the address.
        int allAccounts = Strings.allAccounts;
        String description = StringResources_androidKt.stringResource(allAccounts, composer, 0);
        String text = StringResources_androidKt.stringResource(allAccounts, composer, 0);
        TextStyle normalTextStyle = ThemeKt.getNormalTextStyle(composer, 0);
        long textColor = theme.a(composer, themeStable).q();
        // The text modifier chains RowScope.d with 1.0F, 12 dp at top and bottom, and the tag
        // manage_widget_email, the same tag the account rows give their address text.
        Modifier weightModifier = RowScope.d(rowScope, companion, 1.0F, false, 2, null);
        float verticalPadding = 12;
        Modifier textModifier = TestTagKt.testTag(PaddingKt.m(weightModifier, 0.0F, Dp.l(verticalPadding), 0.0F,
                Dp.l(verticalPadding), 5, null), "manage_widget_email");
        composer.S(928300317);
        boolean descriptionChanged = composer.R(description);
        Object semantics = composer.A();
        // Cached like the click handler, but keyed on the description string rather than the view
        // model.
        if (descriptionChanged || semantics == Composer.Companion.getEmpty()) {
            semantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> describeRow(description, receiver);
            composer.q(semantics);
        }
        Function1 semanticsFunction = (Function1) semantics;
        composer.M();
        h1_2.b(text, SemanticsModifierKt.d(textModifier, false, semanticsFunction, 1, null), textColor, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, normalTextStyle, composer, 0, 0, 65528);
        // The divider is emitted after composer.s(), outside the row's span; with an empty
        // accounts list no divider follows the header.
        composer.s();
        if (!((Collection) accounts).isEmpty()) {
            ItemDivider.itemDivider(composer, 0);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // Unboxes the arguments in the order item scope, composer, changed flags; any boxed
        // integer passes the Number cast.
        content((LazyItemScope) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
