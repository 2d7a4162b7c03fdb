/*
 * Renders an autocomplete dropdown: a Column raised by zIndex holds a Card whose body animates a
 * LazyColumn of matching items in and out with the visible flag. AutoCompleteBox keeps one
 * AutoCompleteState per items list and re-filters it with the query on every run of its body. It
 * also tells the caller, through onShowTransparentBackground, whether a backdrop should show. The
 * state drives the list's size modifier through buildPaddingModifier, and autoCompleteBoxUpdater
 * lets the runtime restart the whole call with the same arguments.
 */
package app.uicommon.composable;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.material3.CardDefaults;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ModifierKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;

import app.loadstate.AutoCompleteItem;
import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class AutoComplete
{
    /**
     * Read through getMaxHeight to seed each AutoCompleteState's maxHeight, which becomes the
     * start size used in buildPaddingModifier's hidden branch.
     */
    public static final float MaxDropdownHeight = Dp.l(230);

    public static final void AutoCompleteBox(Modifier modifier, boolean visible, String query, List<AutoCompleteItem> items, Function3<AutoCompleteItem, Composer, Integer, Unit> itemContent, Function1<AutoCompleteItem, Unit> onItemSelected, Function3<Boolean, Composer, Integer, Unit> onShowTransparentBackground, Composer composer, int changed)
    {
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(itemContent, "itemContent");
        Intrinsics.checkNotNullParameter(onItemSelected, "onItemSelected");
        Intrinsics.checkNotNullParameter(onShowTransparentBackground, "onShowTransparentBackground");
        Composer currentComposer = composer.startRestartGroup(-435085361);
        int changed1 = changed;
        // Each parameter owns a three-bit slot in the flags. The slot starts at bit 1 for modifier
        // (mask 6) and moves up three bits per parameter. When a slot's low two bits are 0 the
        // state is uncertain, so the composer is asked and the slot records 4 (different) or 2
        // (same).
        if ((changed & 6) == 0) {
            changed1 |= (currentComposer.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            changed1 |= currentComposer.changed(visible) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            changed1 |= currentComposer.changed(query) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            // Lists and lambdas go through changedInstance, which compares by reference, so a new
            // list with equal contents still counts as changed.
            changed1 |= currentComposer.changedInstance(items) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            changed1 |= currentComposer.changedInstance(itemContent) ? 16384 : 8192;
        }
        if ((changed & 196608) == 0) {
            changed1 |= currentComposer.changedInstance(onItemSelected) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            changed1 |= currentComposer.changedInstance(onShowTransparentBackground) ? 1048576 : 524288;
        }
        // 599186 is the "same" value for all seven slots, and 599187 adds bit 0, the forced-run
        // bit. The body is skipped only when every argument reports same, nothing forces a run and
        // the composer allows skipping. Example: a new query sets 256 instead of 128, the masked
        // value becomes 599314, and the body runs.
        if ((599187 & changed1) == 599186 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-435085361, changed1, -1, "com.example.mail.uicommon.composable.AutoCompleteBox (AutoComplete.kt:48)");
            }
            // Remembered with items as key, so the state is built again whenever a new items list
            // arrives; a new query changes what is shown from the current list.
            currentComposer.startReplaceGroup(-1917579032);
            boolean itemsChanged = currentComposer.changedInstance(items);
            Object have = currentComposer.rememberedValue();
            if (itemsChanged || have == Composer.Companion.getEmpty()) {
                // A new state starts with its filtered list equal to the whole items list; the
                // filter call below narrows it before getItems is read in this pass.
                have = new AutoCompleteState(items);
                currentComposer.updateRememberedValue(have);
            }
            AutoCompleteState state = (AutoCompleteState) have;
            currentComposer.endReplaceGroup();
            // Scroll position starts at index 0 and offset 0 (mask 3 takes both defaults) and is
            // remembered, so it is kept while the query changes.
            LazyListState have2 = LazyListStateKt.rememberLazyListState(0, 0, currentComposer, 0, 3);
            // Runs on every pass through the body, not only when query changes, so the filtered
            // list always follows the current query over the current items.
            state.filter(query);
            // The backdrop flag is true only when the box is visible and at least one item
            // matches; for example, visible with no matches gives false. Shifting by 15 and
            // masking with 112 moves this call's flag slot for onShowTransparentBackground (bits
            // 19–21) into bits 4–6 of the callee's flags.
            onShowTransparentBackground.invoke(visible && !state.getItems().isEmpty(), currentComposer, changed1 >> 15 & 112);
            // A z-index of 1 draws this column above siblings with a lower z-index in the same
            // parent, so the dropdown overlaps nearby content.
            Modifier have3 = ModifierKt.zIndex(modifier, 1.0F);
            MeasurePolicy have4 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.b(), Alignment.Companion.g(), currentComposer, 54);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(currentComposer, 0);
            CompositionLocalMap currentCompositionLocalMap = currentComposer.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.materializeModifier(currentComposer, have3);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            // The Column node is emitted inline. It is created on first insertion and reused
            // afterwards, then its measure policy, composition locals, key hash and modifier are
            // written.
            Function0 constructor = companion.getConstructor();
            // Reports an invalid applier instead of continuing, because a composition without an
            // applier cannot hold UI nodes.
            if (currentComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(constructor);
            } else {
                currentComposer.useNode();
            }
            Composer createUninitializedNode = Updater.a(currentComposer);
            Updater.c(createUninitializedNode, have4, companion.getSetMeasurePolicy());
            Updater.c(createUninitializedNode, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The key hash is remembered on the node's slot, so setCompositeKeyHash is applied
            // only when the node is new or the hash has changed.
            if (createUninitializedNode.getInserting() || !Intrinsics.areEqual(createUninitializedNode.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                createUninitializedNode.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                createUninitializedNode.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            Updater.c(createUninitializedNode, materialize, companion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            CardDefaults cardDefaults = CardDefaults.INSTANCE;
            int cardDefaultsStable = CardDefaults.$stable;
            // The first argument is Dp.l(14); mask 62 (bits 1 to 5) leaves the five zero arguments
            // at their defaults.
            CardElevation elevation = cardDefaults.c(Dp.l(14), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, currentComposer, (cardDefaultsStable << 18) | 6, 62);
            // The container color argument is AppColors.getDarkSurface() under the dark theme and
            // Color.Companion.i() otherwise. Card default mask 17 (bits 0 and 4) leaves the two
            // null arguments at their defaults.
            CardKt.Card(null, N.g_2.c(Dp.l(3)), cardDefaults.b(!ThemeKt.isDarkThemeEnabled(currentComposer, 0) ? Color.Companion.i() : AppColors.getDarkSurface(), 0L, 0L, 0L, currentComposer, cardDefaultsStable << 12, 14), elevation, null, ComposableLambdaKt.rememberComposableLambda(-467503385, true, new Function3() {
                public final void content(ColumnScope Card, Composer composer2, int i3) {
                    Intrinsics.checkNotNullParameter(Card, "$this$Card");
                    if ((i3 & 6) == 0) {
                        i3 |= composer2.changed(Card) ? 4 : 2;
                    }
                    // Mask 19 covers bit 0, the scope slot and the next slot. A value of 18 means
                    // both slots report same and no run is forced, so with a skipping composer the
                    // card body is reused as is.
                    if ((i3 & 19) == 18 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-467503385, i3, -1, "com.example.mail.uicommon.composable.AutoCompleteBox.<anonymous>.<anonymous> (AutoComplete.kt:69)");
                    }
                    // AnimatedVisibility gets the same visible flag as the backdrop check, so the
                    // list animates out when visible turns false even if items still match. A new
                    // AnimatedListContent is built on each run, but rememberComposableLambda keeps
                    // one lambda under its fixed key and updates the block inside it. Flag 1572864
                    // marks the content slot as static.
                    AnimatedVisibilityKt.AnimatedVisibility(Card, visible, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(1629144335, true, new AnimatedListContent(state, have2, onItemSelected, itemContent), composer2, 54), composer2, (i3 & 14) | 1572864, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    content((ColumnScope) o, (Composer) o1, ((Number) o2).intValue());
                    return Unit.INSTANCE;
                }
            }, currentComposer, 54), currentComposer, 196608, 17);
            // Closes the node opened by startReusableNode above; the two calls must stay paired.
            currentComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when no restart scope is needed. Otherwise the scope gets a
        // lambda that reruns AutoCompleteBox with the same arguments.
        ScopeUpdateScope endRestartGroup = currentComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer2, changed2) -> autoCompleteBoxUpdater(modifier, visible, query, items, itemContent, onItemSelected, onShowTransparentBackground, changed, composer2, (int) changed2));
        }
    }

    public static final Unit autoCompleteBoxUpdater(Modifier modifier, boolean visible, String query, List items, Function3 itemContent, Function1 onItemSelected, Function3 onShowTransparentBackground, int changed, Composer composer, int changed1) {
        // Sets bit 0 so the restarted call is forced past the skip check. The flags used are the
        // ones this call first received, not the locally computed changed1.
        AutoCompleteBox(modifier, visible, query, items, itemContent, onItemSelected, onShowTransparentBackground, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static final float getMaxHeight() {
        return MaxDropdownHeight;
    }

    /**
     * Accepts any AutoCompleteLayout, not only AutoCompleteState, and only forwards the call.
     */
    public static final Modifier paddingModifier(Modifier $this$paddingModifier, AutoCompleteLayout state)
    {
        return buildPaddingModifier($this$paddingModifier, state);
    }

    public static final Modifier buildPaddingModifier(Modifier $this$buildPaddingModifier, AutoCompleteLayout state)
    {
        // Picks one of two modifiers by isVisible. When visible, SizeKt.y gets no state value
        // (mask 3 leaves both its arguments at their defaults); when hidden, SizeKt.j gets 0 and
        // getStartSize(). The result is then wrapped by SizeKt.g with getEndSize(). Example with a
        // new AutoCompleteState: expanded is false, so the hidden branch receives 0 and
        // MaxDropdownHeight's value, and the end size is 0.9.
        return $this$buildPaddingModifier.then(SizeKt.g(state.isVisible() ? SizeKt.y(Modifier.Companion, null, false, 3, null) : SizeKt.j(Modifier.Companion, Dp.l(0), state.getStartSize()), state.getEndSize()));
    }
}
