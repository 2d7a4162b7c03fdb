/*
 * Composes one row of the autocomplete list for an index. It fetches the item from the captured
 * list and wraps the caller's itemContent in a Box, whose modifier carries a remembered handler
 * that passes the item to onItemSelected. AnimatedListContent creates this with the same list
 * whose size it gave the lazy list. The lazy list calls content per index with its scope, index,
 * composer and flags.
 */
package app.uicommon.composable;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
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

import app.loadstate.AutoCompleteItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemsContent extends Lambda<Unit> implements Function4<LazyItemScope, Integer, Composer, Integer, Unit>
    {
        /**
         * The list the row count was taken from; indices from the lazy list address it directly.
         */
        public final List items;
        public final Function1 onItemSelected;
        public final Function3 itemContent;

        public ItemsContent(List items, Function1 onItemSelected, Function3 itemContent) {
            super(4);
            this.items = items;
            this.onItemSelected = onItemSelected;
            this.itemContent = itemContent;
        }

        @Override
        public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
            content(scope, index.intValue(), composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void content(LazyItemScope $this$items, int it, Composer composer, int i2) {
            int i3;
            // The scope goes in the slot at bits 1–3 and the index in bits 4–6. Each is queried
            // only when the caller left its slot uncertain.
            if ((i2 & 6) == 0) {
                i3 = i2 | (composer.changed($this$items) ? 4 : 2);
            } else {
                i3 = i2;
            }
            if ((i2 & 48) == 0) {
                i3 |= composer.changed(it) ? 32 : 16;
            }
            // Mask 147 covers bit 0 and the low bit of three slots, and 146 means none is forced
            // and all report same. A changed index sets 32 instead of 16, so the masked value
            // drops to 130 and the row runs again.
            if ((i3 & 147) == 146 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, i3, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
            }
            // The list must hold AutoCompleteItem values, or this cast throws ClassCastException.
            final AutoCompleteItem item = (AutoCompleteItem) items.get(it);
            composer.startReplaceGroup(361668526);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            composer.startReplaceGroup(-1650900280);
            // The handler is rebuilt when onItemSelected or the item changes, so a reused row slot
            // does not report the item it showed before. The item is compared by reference, the
            // callback by equality.
            boolean changedInstance = composer.changed(onItemSelected) | composer.changedInstance(item);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new Function0() {
                    public final void click() {
                        onItemSelected.invoke(item);
                    }

                    @Override
                    public Object invoke() {
                        click();
                        return Unit.INSTANCE;
                    }
                };
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.endReplaceGroup();
            // The remembered handler goes to ClickableKt.d as its fifth argument; mask 7 marks the
            // false and the two null arguments before it as defaulted.
            Modifier clickableModifier = ClickableKt.d(modifierCompanion, false, null, null, function0, 7, null);
            // The false argument leaves the child's minimum constraints unpropagated.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.o(), false);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.materializeModifier(composer, clickableModifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // Follows the same inline node pattern as the dropdown column: the node is created on
            // first insertion and reused otherwise, then its measure policy, locals, key hash and
            // modifier are written.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.a(composer);
            Updater.c(updater, measurePolicy, companion.getSetMeasurePolicy());
            Updater.c(updater, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                updater.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            Updater.c(updater, materialize, companion.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Flags 0 leave every slot uncertain, so itemContent compares its own arguments.
            itemContent.invoke(item, composer, 0);
            // endNode closes the Box before endReplaceGroup closes the group opened before the
            // handler; groups must close in the reverse order of opening.
            composer.endNode();
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
