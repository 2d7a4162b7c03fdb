/*
 * Builds one account row of the picker as a composable lambda that WidgetConfigurationScreen
 * remembers under key 1965534098 and AccountsListItemsContent calls once per AccountEntity. The
 * row shows the entity's e-mail address, uses a formatted Strings.accountDescription as its
 * semantics text, and on click hands account.toAccountId() to the shared WidgetViewModel. Padding,
 * tags and node setup follow the header row in AccountsListItemContent, except that a divider
 * follows this row on every pass. Both lambdas are stored in the composer and rebuilt when the
 * checks on their captured inputs report true or the slot is empty.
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
import app.resources.Strings;
import mail.uicommon.resources.ThemeKt;
import app.uicommon.composable.ItemDivider;
import app.widget.viewmodel.WidgetViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import mail.model2.AccountEntity;

// Row showing one account's e-mail address; a click selects that account
public final class WidgetAccountItemContent implements Function3 {
    /**
     * Captured by each row's click lambda, so all account rows built from this instance report
     * their selection to the same view model.
     */
    public final WidgetViewModel viewModel;

    public WidgetAccountItemContent(WidgetViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The id is derived with toAccountId() at click time, from the item captured when the lambda
     * was last rebuilt.
     */
    public static final Unit onAccountClick(WidgetViewModel viewModel, AccountEntity account) {
        viewModel.selectAccount(account.toAccountId());
        return Unit.INSTANCE;
    }

    private static final Unit describeRow(String description, SemanticsPropertyReceiver receiver) {
        SemanticsPropertiesKt.a0(receiver, description);
        return Unit.INSTANCE;
    }

    /**
     * There is no skip test at entry, unlike the header row: changed only reaches the trace call,
     * and AccountsListItemsContent always passes 0.
     */
    public final void content(AccountEntity item, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            // This trace key equals the key WidgetConfigurationScreen passes to
            // rememberComposableLambda for this content.
            ComposerKt.traceEventStart(1965534098, changed, -1,
                    "de.meldalio.mail.ui.widget.compose.WidgetConfigurationScreen.<anonymous>.<anonymous> (WidgetConfigurationScreen.kt:92)");
        }
        Modifier.Companion companion = Modifier.Companion;
        // Same row modifier chain as the header: tag manage_widget_row, horizontal padding at the
        // start, end padding at the end, vertical padding at top and bottom.
        Modifier rowModifier = SizeKt.h(TestTagKt.testTag(companion, "manage_widget_row"), 0.0F, 1, null);
        Y_2 theme = Y_2.a;
        int themeStable = Y_2.b;
        float startPadding = DimensionsKt.getDimensions(theme, composer, themeStable).getHorizontalPadding();
        float endPadding = DimensionsKt.getDimensions(theme, composer, themeStable).getEndPadding();
        Modifier paddedModifier = PaddingKt.l(rowModifier, startPadding,
                DimensionsKt.getDimensions(theme, composer, themeStable).getVerticalPadding(), endPadding,
                DimensionsKt.getDimensions(theme, composer, themeStable).getVerticalPadding());
        composer.S(-1868943879);
        // The non-short-circuit | makes both composer.C calls run on each pass; since the lambda
        // captures viewModel and item, a different AccountEntity arriving here rebuilds it, so the
        // click targets the new account.
        boolean inputsChanged = composer.C(viewModel) | composer.C(item);
        WidgetViewModel currentViewModel = viewModel;
        Object onClick = composer.A();
        if (inputsChanged || onClick == Composer.Companion.getEmpty()) {
            onClick = (Function0<Unit>) () -> onAccountClick(currentViewModel, item);
            composer.q(onClick);
        }
        Function0 onClickFunction = (Function0) onClick;
        composer.M();
        Modifier clickableModifier = ClickableKt.d(paddedModifier, false, null, null, onClickFunction, 7, null);
        Alignment.Vertical verticalAlignment = Alignment.Companion.i();
        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.f(), verticalAlignment, composer,
                48);
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
        Modifier materializedModifier = ComposedModifierKt.e(composer, clickableModifier);
        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
        Function0 nodeConstructor = nodeFactory.a();
        // The node is set up as in the header row; the text composed before composer.s() is the
        // row's only child.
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
        // The description formats Strings.accountDescription with the address as its single
        // argument and feeds the semantics lambda; the visible text is the bare address from a
        // second getEmail() call.
        String description = StringResources_androidKt.stringResource(Strings.accountDescription,
                new Object[]{item.getEmail()}, composer, 0);
        String email = item.getEmail();
        TextStyle normalTextStyle = ThemeKt.getNormalTextStyle(composer, 0);
        long textColor = theme.a(composer, themeStable).q();
        Modifier weightModifier = RowScope.d(rowScope, companion, 1.0F, false, 2, null);
        // The text gets 12 dp at top and bottom on top of the row padding, with the same
        // manage_widget_email tag the header uses.
        float verticalPadding = 12;
        Modifier textModifier = TestTagKt.testTag(PaddingKt.m(weightModifier, 0.0F, Dp.l(verticalPadding), 0.0F,
                Dp.l(verticalPadding), 5, null), "manage_widget_email");
        composer.S(1029949175);
        boolean descriptionChanged = composer.R(description);
        Object semantics = composer.A();
        // Keyed on description only; a changed address changes description, which rebuilds this
        // lambda.
        if (descriptionChanged || semantics == Composer.Companion.getEmpty()) {
            semantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> describeRow(description, receiver);
            composer.q(semantics);
        }
        Function1 semanticsFunction = (Function1) semantics;
        composer.M();
        h1_2.b(email, SemanticsModifierKt.d(textModifier, false, semanticsFunction, 1, null), textColor, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, normalTextStyle, composer, 0, 0, 65528);
        composer.s();
        // Emitted after composer.s(), outside the row; each account row, the last one included, is
        // followed by a divider, while the header adds its own only when accounts exist.
        ItemDivider.itemDivider(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // Casts the first argument to AccountEntity, so the list passed through
        // AccountsListItemsContent must hold only that type.
        content((AccountEntity) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
