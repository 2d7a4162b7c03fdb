/*
 * Composes the inside of the dialog card as a padded column: a title row with the optional icon, a
 * scrollable body with the caller's content, an optional checkbox row, and the button row. The
 * checkbox row appears only when the initial checkbox value is non-null. That whole row flips the
 * shared MutableState on click and through spaceAsEnter, and sets role, toggle state and a tag,
 * while the checkbox inside has its own semantics cleared. The same state object goes into
 * DialogButtonsContent, so the buttons report the value shown. Nodes open and close in strict
 * nesting: column, then title row, body column and checkbox row inside it.
 */
package app.uicommon.composable;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.ScrollKt;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.state.ToggleableStateKt;

import androidx.compose.material3.InteractiveComponentSizeKt;
import Z.h1_2;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import e0.s1_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.ui.modifiers.ModifiersKt;

import kotlin.collections.CollectionsKt;

import mail.uicommon.resources.ThemeKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;

/**
 * Card lambda created by DialogSurfaceContent, holding all resolved dialog values; checkboxChecked
 * decides only whether the checkbox row exists, while checkedState holds its live value.
 */
public final class DialogCardContent implements Function3 {
    public final Boolean checkboxChecked;
    public final MutableState checkedState;
    public final String thirdButtonText;
    public final String dismissText;
    public final String confirmText;
    public final Function2 icon;
    public final boolean centeredTitle;
    public final String titleContentDescription;
    public final String title;
    public final Function2 content;
    public final String checkboxText;
    public final Function1 onThirdButton;
    public final Function1 onDismiss;
    public final Function1 onConfirm;
    public final boolean confirmEnabled;

    public DialogCardContent(Boolean checkboxChecked, MutableState checkedState, String thirdButtonText, String dismissText,
            String confirmText, Function2 icon, boolean centeredTitle, String titleContentDescription, String title,
            Function2 content, String checkboxText, Function1 onThirdButton, Function1 onDismiss, Function1 onConfirm,
            boolean confirmEnabled) {
        this.checkboxChecked = checkboxChecked;
        this.checkedState = checkedState;
        this.thirdButtonText = thirdButtonText;
        this.dismissText = dismissText;
        this.confirmText = confirmText;
        this.icon = icon;
        this.centeredTitle = centeredTitle;
        this.titleContentDescription = titleContentDescription;
        this.title = title;
        this.content = content;
        this.checkboxText = checkboxText;
        this.onThirdButton = onThirdButton;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.confirmEnabled = confirmEnabled;
    }

    /**
     * Sets a role from W0.g_2.b.b() through i0, a ToggleableState built from the current value
     * through v0, and a fixed tag through n0. Example: a checked state gives
     * ToggleableState(true), which is On.
     */
    public static final Unit applyCheckboxSemantics(MutableState state, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.i0($this$semantics, W0.g_2.b.b());
        SemanticsPropertiesKt.v0($this$semantics, ToggleableStateKt.ToggleableState(AppDialogKt.access$isChecked(state)));
        SemanticsPropertiesKt.n0($this$semantics, "telekom_dialog_checkbox");
        return Unit.INSTANCE;
    }

    private static final Unit disableFocusProperties(androidx.compose.ui.focus.h_2 $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.h(false);
        return Unit.INSTANCE;
    }

    /**
     * Uses the title description when it is non-empty and the title otherwise, then calls t() on
     * the receiver.
     */
    public static final Unit applyTitleSemantics(String label, String text, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.a0($this$semantics, label.length() == 0 ? text : label);
        SemanticsPropertiesKt.t($this$semantics);
        return Unit.INSTANCE;
    }

    /**
     * Flips the shared state for a row click. Example: false becomes true, and the checkbox and
     * every later button click read true.
     */
    public static final Unit toggleChecked(MutableState state) {
        AppDialogKt.access$setChecked(state, !AppDialogKt.access$isChecked(state));
        return Unit.INSTANCE;
    }

    /**
     * The same flip, used by the row's spaceAsEnter handler.
     */
    public static final Unit toggleCheckedRow(MutableState state) {
        AppDialogKt.access$setChecked(state, !AppDialogKt.access$isChecked(state));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        renderCard((ColumnScope) scopeArg, (Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Skips when changed & 0x11 equals 16 and i() is true.
     */
    public final void renderCard(ColumnScope $this$Card, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$Card, "$this$Card");
        if ((changed & 0x11) == 16 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-459625455, changed, -1,
                    "com.example.mail.uicommon.composable.AppDialog.<anonymous>.<anonymous>.<anonymous> (AppDialog.kt:183)");
        }
        Modifier.Companion modifierCompanion = Modifier.Companion;
        // s_2.l gets 24, 20, 24 and 24 dp in that order, and the column's arrangement comes from
        // arrangement.n with the same 24 dp.
        float topPadding = androidx.compose.ui.unit.Dp.l(20);
        float padding = 24;
        Modifier paddedModifier = androidx.compose.foundation.layout.s_2.l(modifierCompanion, androidx.compose.ui.unit.Dp.l(padding),
                topPadding, androidx.compose.ui.unit.Dp.l(padding), androidx.compose.ui.unit.Dp.l(padding));
        c_2 arrangement = c_2.a;
        c_2.f_2 spacedArrangement = arrangement.n(androidx.compose.ui.unit.Dp.l(padding));
        // Fields are copied into locals before any node is emitted; the lambdas created below
        // capture these locals.
        Boolean initialChecked = this.checkboxChecked;
        MutableState state = this.checkedState;
        String thirdText = this.thirdButtonText;
        String dismissLabel = this.dismissText;
        String confirmLabel = this.confirmText;
        Function2 iconContent = this.icon;
        boolean titleCentered = this.centeredTitle;
        String titleLabel = this.titleContentDescription;
        String titleText = this.title;
        Function2 bodyContent = this.content;
        String checkboxLabel = this.checkboxText;
        Function1 onThirdButtonAction = this.onThirdButton;
        Function1 onDismissAction = this.onDismiss;
        Function1 onConfirmAction = this.onConfirm;
        boolean confirmAllowed = this.confirmEnabled;
        Alignment.Companion alignment = Alignment.Companion;
        // Outer column node: after G(), the policy, locals, key hash and modifier are set in that
        // order. The last s() in this method closes it.
        MeasurePolicy columnPolicy = androidx.compose.foundation.layout.f_2.a(spacedArrangement, alignment.k(), composer, 6);
        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap columnLocals = composer.o();
        Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, paddedModifier);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 columnConstructor = nodeCompanion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(columnConstructor);
        } else {
            composer.p();
        }
        Composer columnUpdater = s1_2.a(composer);
        s1_2.c(columnUpdater, columnPolicy, nodeCompanion.c());
        s1_2.c(columnUpdater, columnLocals, nodeCompanion.e());
        Function2 setColumnKeyHash = nodeCompanion.b();
        if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnKeyHash)) {
            columnUpdater.q(columnKeyHash);
            columnUpdater.m(columnKeyHash, setColumnKeyHash);
        }
        s1_2.c(columnUpdater, columnModifier, nodeCompanion.d());
        ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
        Alignment.Vertical centerVertically = alignment.i();
        // Title row, aligned through alignment.i(); it holds the optional icon and the title and
        // is closed by the s() right after the title text.
        MeasurePolicy rowPolicy = androidx.compose.foundation.layout.t_2.b(arrangement.f(), centerVertically, composer, 48);
        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.o();
        Modifier rowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, modifierCompanion);
        Function0 rowConstructor = nodeCompanion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(rowConstructor);
        } else {
            composer.p();
        }
        Composer rowUpdater = s1_2.a(composer);
        s1_2.c(rowUpdater, rowPolicy, nodeCompanion.c());
        s1_2.c(rowUpdater, rowLocals, nodeCompanion.e());
        Function2 setRowKeyHash = nodeCompanion.b();
        if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowKeyHash)) {
            rowUpdater.q(rowKeyHash);
            rowUpdater.m(rowKeyHash, setRowKeyHash);
        }
        s1_2.c(rowUpdater, rowModifier, nodeCompanion.d());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        composer.S(-1741340716);
        // A given icon is followed by a 15 dp spacer; without one, the title starts the row.
        if (iconContent != null) {
            iconContent.invoke(composer, 0);
            SpacerKt.Spacer(androidx.compose.foundation.layout.w_2.u(modifierCompanion, androidx.compose.ui.unit.Dp.l(15)), composer, 6);
        }
        composer.M();
        TextStyle dialogTitleTextStyle;
        // Centered titles use a copy of the dialog title style with k1.w_2.g(20) in its second
        // field; other titles use the style unchanged. Each branch opens its own S, closed by the
        // shared M() after it.
        if (titleCentered) {
            composer.S(-1741331061);
            dialogTitleTextStyle = TextStyle.c(ThemeKt.getDialogTitleTextStyle(composer, 0), 0L, k1.w_2.g(20), null, null, null,
                    null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213,
                    null);
        } else {
            composer.S(-1741330167);
            dialogTitleTextStyle = ThemeKt.getDialogTitleTextStyle(composer, 0);
        }
        composer.M();
        j1.j_2.a_2 textAlignCompanion = j1.j_2.b;
        // The same flag also picks the text alignment: a() when centered, f() otherwise.
        int titleAlign = titleCentered ? textAlignCompanion.a() : textAlignCompanion.f();
        Modifier titleModifier = i_2.a(modifierCompanion, "telekom_dialog_title");
        composer.S(-1741320011);
        // The title semantics lambda is rebuilt when R reports the title or its description as
        // different.
        boolean titleChanged = composer.R(titleLabel) | composer.R(titleText);
        Object titleValue = composer.A();
        if (titleChanged || titleValue == Composer.a.a()) {
            titleValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyTitleSemantics(titleLabel, titleText, receiver);
            composer.q(titleValue);
        }
        Function1 titleSemantics = (Function1) titleValue;
        composer.M();
        h1_2.b(titleText, W0.m_2.d(titleModifier, false, titleSemantics, 1, null), 0L, 0L, null, null, null, 0L, null,
                j1.j_2.h(titleAlign), 0L, 0, false, 0, 0, null, dialogTitleTextStyle, composer, 0, 0, 65020);
        composer.s();
        // The body column gets the scroll modifier from rememberScrollState(0) and goes through
        // columnScope.a with 1.0F, between the title row and the checkbox and buttons.
        Modifier scrollModifier = columnScope.a(androidx.compose.foundation.e_2.d(modifierCompanion,
                ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null), 1.0F, false);
        MeasurePolicy bodyPolicy = androidx.compose.foundation.layout.f_2.a(arrangement.g(), alignment.k(), composer, 0);
        int bodyKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap bodyLocals = composer.o();
        Modifier bodyModifier = androidx.compose.ui.ComposedModifierKt.e(composer, scrollModifier);
        Function0 bodyConstructor = nodeCompanion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(bodyConstructor);
        } else {
            composer.p();
        }
        Composer bodyUpdater = s1_2.a(composer);
        s1_2.c(bodyUpdater, bodyPolicy, nodeCompanion.c());
        s1_2.c(bodyUpdater, bodyLocals, nodeCompanion.e());
        Function2 setBodyKeyHash = nodeCompanion.b();
        if (bodyUpdater.f() || !Intrinsics.areEqual(bodyUpdater.A(), bodyKeyHash)) {
            bodyUpdater.q(bodyKeyHash);
            bodyUpdater.m(bodyKeyHash, setBodyKeyHash);
        }
        s1_2.c(bodyUpdater, bodyModifier, nodeCompanion.d());
        // The caller's content composes inside the scrollable column, which the following s()
        // closes.
        bodyContent.invoke(composer, 0);
        composer.s();
        composer.S(200503186);
        // A null value means no checkbox row at all, while true or false shows it. Example:
        // Boolean.FALSE shows an unchecked row; null shows nothing, although checkedState still
        // exists with false.
        if (initialChecked != null) {
            Modifier fullWidth = androidx.compose.foundation.layout.w_2.h(modifierCompanion, 0.0F, 1, null);
            W0.g_2 role = W0.g_2.h(W0.g_2.b.b());
            composer.S(200509836);
            MutableState rowState = state;
            // Each of the three row lambdas is rebuilt when R reports the state object as
            // different, so it writes to the current shared state.
            boolean clickChanged = composer.R(rowState);
            Object clickValue = composer.A();
            if (clickChanged || clickValue == Composer.a.a()) {
                clickValue = (Function0<Unit>) () -> toggleChecked(rowState);
                composer.q(clickValue);
            }
            Function0 onRowClick = (Function0) clickValue;
            composer.M();
            Modifier clickableRow = androidx.compose.foundation.b_2.d(fullWidth, false, null, role, onRowClick, 3, null);
            composer.S(200513984);
            boolean keyChanged = composer.R(rowState);
            Object keyValue = composer.A();
            if (keyChanged || keyValue == Composer.a.a()) {
                keyValue = (Function0<Unit>) () -> toggleCheckedRow(rowState);
                composer.q(keyValue);
            }
            Function0 onRowKey = (Function0) keyValue;
            composer.M();
            Modifier keyRow = ModifiersKt.spaceAsEnter(clickableRow, onRowKey, composer, 0);
            composer.S(200517089);
            boolean semanticsChanged = composer.R(rowState);
            Object semanticsValue = composer.A();
            if (semanticsChanged || semanticsValue == Composer.a.a()) {
                semanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyCheckboxSemantics(rowState, receiver);
                composer.q(semanticsValue);
            }
            Function1 rowSemantics = (Function1) semanticsValue;
            composer.M();
            Modifier checkboxRowModifier = W0.m_2.d(keyRow, false, rowSemantics, 1, null);
            Alignment.Vertical rowAlignment = alignment.i();
            MeasurePolicy checkboxRowPolicy = androidx.compose.foundation.layout.t_2.b(arrangement.f(), rowAlignment, composer, 48);
            int checkboxRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap checkboxRowLocals = composer.o();
            Modifier checkboxRowMaterialized = androidx.compose.ui.ComposedModifierKt.e(composer, checkboxRowModifier);
            Function0 checkboxRowConstructor = nodeCompanion.a();
            if (composer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.G();
            if (composer.f()) {
                composer.I(checkboxRowConstructor);
            } else {
                composer.p();
            }
            Composer checkboxRowUpdater = s1_2.a(composer);
            s1_2.c(checkboxRowUpdater, checkboxRowPolicy, nodeCompanion.c());
            s1_2.c(checkboxRowUpdater, checkboxRowLocals, nodeCompanion.e());
            Function2 setCheckboxRowKeyHash = nodeCompanion.b();
            if (checkboxRowUpdater.f() || !Intrinsics.areEqual(checkboxRowUpdater.A(), checkboxRowKeyHash)) {
                checkboxRowUpdater.q(checkboxRowKeyHash);
                checkboxRowUpdater.m(checkboxRowKeyHash, setCheckboxRowKeyHash);
            }
            s1_2.c(checkboxRowUpdater, checkboxRowMaterialized, nodeCompanion.d());
            // The checkbox is composed with a LocalMinimumInteractiveComponentSize value built
            // from k1.h_2, as a lambda keyed 873561350 that matches DialogCheckboxContent's trace
            // key.
            CompositionLocalKt.CompositionLocalProvider(InteractiveComponentSizeKt.getLocalMinimumInteractiveComponentSize().d(k1.h_2.h(k1.h_2.b.c())),
                    ComposableLambdaKt.rememberComposableLambda(873561350, true, new DialogCheckboxContent(rowState), composer, 54), composer,
                    ProvidedValue.$stable | 0x30);
            TextStyle checkboxTextStyle = ThemeKt.getCheckboxTextStyle(composer, 0);
            Modifier textPadding = androidx.compose.foundation.layout.s_2.m(modifierCompanion, androidx.compose.ui.unit.Dp.l(8), 0.0F,
                    0.0F, 0.0F, 14, null);
            composer.S(-1741243863);
            Object focusValue = composer.A();
            if (focusValue == Composer.a.a()) {
                // The label's focus properties call h(false); the label is tagged through i_2.a
                // with 8 dp from s_2.m as its first value.
                focusValue = (Function1<androidx.compose.ui.focus.h_2, Unit>) properties -> disableFocusProperties(properties);
                composer.q(focusValue);
            }
            Function1 focusProperties = (Function1) focusValue;
            composer.M();
            Modifier checkboxTextModifier = i_2.a(androidx.compose.ui.focus.j_2.a(textPadding, focusProperties),
                    "telekom_dialog_checkbox_text");
            state = rowState;
            h1_2.b(checkboxLabel, checkboxTextModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    checkboxTextStyle, composer, 0, 0, 65532);
            composer.s();
        }
        composer.M();
        // Example: third "", dismiss "Cancel" and confirm "OK" give ["Cancel", "OK"], size 2;
        // DialogButtonsContent uses this size to pick the dismiss button's style.
        List buttonTexts = CollectionsKt.listOfNotNull(new String[]{thirdText.length() > 0 ? thirdText : null,
                dismissLabel.length() > 0 ? dismissLabel : null, confirmLabel.length() > 0 ? confirmLabel : null});
        // Defaults mask 6 sets bits 1 and 2, so DialogButtonRow ignores the 0 and 0 passed here
        // and uses 10 dp and 15 dp. The flags 3078 (0xc06) give the modifier and buttons slots
        // both bits. The row gets s_2.m with 6 dp as its second value.
        AppDialogKt.dialogButtonRowEntry(androidx.compose.foundation.layout.s_2.m(modifierCompanion, 0.0F, androidx.compose.ui.unit.Dp.l(6), 0.0F,
                0.0F, 13, null), 0, 0,
                ComposableLambdaKt.rememberComposableLambda(-1163317351, true, new DialogButtonsContent(thirdText, onThirdButtonAction, state, dismissLabel,
                buttonTexts, onDismissAction, confirmLabel, onConfirmAction, confirmAllowed), composer, 54), composer, 3078, 6);
        composer.s();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
