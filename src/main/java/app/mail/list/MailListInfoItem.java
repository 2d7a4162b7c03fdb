/*
 * Renders one informational item in a lazy mail list: a column node that holds a box with
 * localized text, followed by a spacer. Each layout node is emitted by hand in a fixed order.
 * First a measure policy is obtained and the applier is checked, then a reusable node is started
 * and created when inserting or reused otherwise. Next the measure policy, composition locals,
 * composite key hash and modifier are written into it, the children are emitted, and endNode
 * closes it. The text color depends on the dark-theme check, and invoke unpacks the generic
 * Function3 arguments for render.
 */
package app.mail.list;

import Z.Y_2;
import Z.h1_2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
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
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import app.resources.ColorTokens;
import app.resources.StringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class MailListInfoItem implements Function3 {
    public static final MailListInfoItem INSTANCE = new MailListInfoItem();

    public final void render(LazyItemScope item, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(item, "$this$item");
        // changed & 17 keeps bits 0 and 4. The body is skipped only when the result is 16 and the
        // composer reports skipping; for example, 16 can skip, while 17 or 0 always renders.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing runs only while a trace is in progress, and this start must stay paired with the
        // traceEventEnd at the end of render.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1109468025, changed, -1, "com.example.mail.ui.mail.mailbox.compose.maillist.ComposableSingletons$MailListKt.lambda-1.<anonymous> (MailList.kt:562)");
        }
        Modifier modifier = PaddingKt.k(BackgroundKt.b(SizeKt.h(Modifier.Companion, 0.0f, 1, null), Y_2.a.a(composer, Y_2.b).a(), null, 2, null), 0.0f, Dp.l(24), 1, null);
        Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.b();
        Alignment.Companion companion = Alignment.Companion;
        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, companion.k(), composer, 6);
        // The hash and the locals are read before the node starts, because they are written into
        // that node below.
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
        Modifier materializedModifier = ComposedModifierKt.e(composer, modifier);
        ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
        Function0 constructor = companion2.getConstructor();
        // With no applier, invalidApplier is called before any node is emitted.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On first composition the node is built with the ComposeUiNode constructor, and on
        // recomposition the existing node is reused.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        Composer columnUpdater = Updater.a(composer);
        Updater.c(columnUpdater, columnMeasurePolicy, companion2.getSetMeasurePolicy());
        Updater.c(columnUpdater, localMap, companion2.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = companion2.getSetCompositeKeyHash();
        // The key hash is written only for a new node or when the remembered hash differs, so an
        // unchanged hash causes no node update.
        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
            columnUpdater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
            columnUpdater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
        }
        Updater.c(columnUpdater, materializedModifier, companion2.getSetModifier());
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        Modifier boxModifier = SizeKt.f(SizeKt.y(Modifier.Companion, null, false, 3, null), 0.0f, 1, null);
        MeasurePolicy boxMeasurePolicy = BoxKt.h(companion.e(), false);
        // The box repeats the column's node sequence with its own policy, locals and hash, so it
        // becomes a child of the column.
        int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();
        Modifier materializedModifier2 = ComposedModifierKt.e(composer, boxModifier);
        Function0 constructor2 = companion2.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(constructor2);
        } else {
            composer.useNode();
        }
        Composer boxUpdater = Updater.a(composer);
        Updater.c(boxUpdater, boxMeasurePolicy, companion2.getSetMeasurePolicy());
        Updater.c(boxUpdater, localMap2, companion2.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash2 = companion2.getSetCompositeKeyHash();
        if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
            boxUpdater.updateRememberedValue(Integer.valueOf(compositeKeyHash2));
            boxUpdater.apply(Integer.valueOf(compositeKeyHash2), setCompositeKeyHash2);
        }
        Updater.c(boxUpdater, materializedModifier2, companion2.getSetModifier());
        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        String text = StringResources_androidKt.stringResource(StringIds.mailListInfo, composer, 0);
        composer.S(-50890461);
        // A false dark-theme check selects the ColorTokens.subtleText resource, and a true one
        // selects AppColors.getOnSurfaceVariant().
        long textColor = !ThemeKt.isDarkThemeEnabled(composer, 0) ? ColorResources_androidKt.colorResource(ColorTokens.subtleText, composer, 0) : AppColors.getOnSurfaceVariant();
        composer.M();
        TextStyle normalTextStyle = ThemeKt.getNormalTextStyle(composer, 0);
        long lineHeight = TextUnitKt.getSp(22);
        // 16646141 is 0xFDFFFD, whose only clear bits are 1 and 17. Counted from the first
        // argument after normalTextStyle, those are the positions of the 16 sp value and
        // lineHeight.
        TextStyle textStyle = TextStyle.c(normalTextStyle, 0L, TextUnitKt.getSp(16), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646141, null);
        // 65018 is 0xFDFA, whose clear bits are 0, 2 and 9. Those are the slots of text, textColor
        // and the TextAlign value.
        h1_2.b(text, null, textColor, 0L, null, null, null, 0L, null, TextAlign.h(TextAlign.Companion.a()), 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65018);
        // The first endNode closes the box, so the Spacer becomes the column's second child. The
        // second endNode closes the column, and each endNode matches one startReusableNode.
        composer.endNode();
        SpacerKt.Spacer(SizeKt.f(Modifier.Companion, 0.0f, 1, null), composer, 6);
        composer.endNode();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // The third argument must be a Number, or the cast throws ClassCastException.
        render((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
