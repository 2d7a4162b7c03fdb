/*
 * Supplies the body of the dropdown's AnimatedVisibility: a LazyColumn whose size modifier and
 * rows both come from the shared AutoCompleteState. content builds the modifier, remembers the
 * list-building lambda and calls LazyColumn. That lambda calls autoCompleteListContent, which
 * registers one lazy entry per filtered item, with ItemAccessor as the content-type function and
 * ItemsContent as the row body. The state, the scroll state and both callbacks are captured at
 * construction.
 */
package app.uicommon.composable;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class AnimatedListContent implements Function3
    {
        /**
         * Shared with AutoCompleteBox, which filters it on every composition; the filtered list
         * read from it sets the row count.
         */
        public final AutoCompleteState state;
        public final LazyListState listState;
        public final Function1 onItemSelected;
        public final Function3 itemContent;

        public AnimatedListContent(AutoCompleteState state, LazyListState listState, Function1 onItemSelected, Function3 itemContent)
        {
            this.state = state;
            this.listState = listState;
            this.onItemSelected = onItemSelected;
            this.itemContent = itemContent;
        }

        // Fills the lazy column with one entry per currently filtered item.
        public static final Unit autoCompleteListContent(AutoCompleteState state, Function1 onItemSelected, Function3 itemContent, LazyListScope $this$LazyColumn) {
            Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
            // The entry count and the row lambda both use this one list object, so every index
            // given to ItemsContent is in range for the list it reads, even if the state's items
            // are replaced later.
            List items = state.getItems();
            // Through ItemAccessor, this gives every row the same null content type, because
            // NoOpItemSelector returns null for any item.
            NoOpItemSelector contentType = NoOpItemSelector.Instance;
            // A null key leaves each entry keyed by its position.
            $this$LazyColumn.items(items.size(), null, new ItemAccessor(contentType, items),
                    ComposableLambdaKt.composableLambdaInstance(-632812321, true, new ItemsContent(items, onItemSelected, itemContent)));
            return Unit.INSTANCE;
        }

        public final void content(AnimatedVisibilityScope AnimatedVisibility, Composer composer, int i) {
            Intrinsics.checkNotNullParameter(AnimatedVisibility, "$this$AnimatedVisibility");
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1629144335, i, -1, "com.example.mail.uicommon.composable.AutoCompleteBox.<anonymous>.<anonymous>.<anonymous> (AutoComplete.kt:70)");
            }
            // Size constraints come from the state; AutoComplete.buildPaddingModifier switches on
            // isVisible to pick them.
            Modifier listModifier = AutoComplete.paddingModifier(Modifier.Companion, this.state);
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.g();
            LazyListState lazyListState = this.listState;
            final AutoCompleteState autoCompleteState = this.state;
            final Function1 function1 = this.onItemSelected;
            final Function3 function3 = this.itemContent;
            // The list lambda is rebuilt only when onItemSelected or itemContent changes.
            // Otherwise the stored lambda is handed back, so LazyColumn receives the same content
            // instance.
            composer.startReplaceGroup(896761503);
            boolean changed = composer.changed(this.onItemSelected) | composer.changed(this.itemContent);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function1<LazyListScope, Unit>) scope -> autoCompleteListContent(autoCompleteState, function1, function3, scope);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 function12 = (Function1) rememberedValue;
            composer.endReplaceGroup();
            // Flag 196608 marks the argument in position 5, the alignment, as static. Default mask
            // 220 (bits 2, 3, 4, 6 and 7) selects library defaults for the null and false
            // arguments in those positions.
            LazyDslKt.LazyColumn(listModifier, lazyListState, null, false, null, horizontalAlignment, null, false, function12, composer, 196608, 220);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object o, Object o1, Object o2) {
            // Unboxes the generic arguments; the third is the change-flag int.
            content((AnimatedVisibilityScope) o, (Composer) o1, ((Number) o2).intValue());
            return Unit.INSTANCE;
        }
}
