/*
 * Holds the dropdown's data and size values as Compose snapshot state: the unfiltered list given
 * at construction, the filtered list the UI reads, and values exposed through AutoCompleteLayout
 * to size the list. filter always rebuilds the filtered list from the unfiltered one, so
 * successive queries do not compound.
 */
package app.uicommon.composable;

import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import app.loadstate.AutoCompleteItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AutoCompleteState implements AutoCompleteLayout
    {
        /**
         * The reference is final, and every filter starts from it.
         */
        public final List startItems;
        /**
         * Starts as startItems itself, so the full list is shown until the first filter; written
         * only through setItems in the shown code.
         */
        public final MutableState itemsState;
        /**
         * Starts at 0.9 and is returned by getEndSize.
         */
        public final MutableFloatState alpha;
        public final MutableState expanded;
        public final MutableState maxHeight;
        public final MutableState border;
        public final MutableState shape;

        @Override
        public boolean isVisible() {
            return (Boolean) expanded.getValue();
        }

        @Override
        public float getStartSize() {
            // Stored as a Dp object; this unwraps it to its float for the layout interface.
            return ((Dp) maxHeight.getValue()).getValue();
        }

        @Override
        public float getEndSize() {
            return alpha.getFloatValue();
        }

        public AutoCompleteState(List startItems) {
            Intrinsics.checkNotNullParameter(startItems, "startItems");
            this.startItems = startItems;
            // Default mask 2 leaves the equality policy at its structural default, so writing a
            // list equal to the current one does not invalidate readers.
            itemsState = SnapshotStateKt.mutableStateOf$default(startItems, null, 2, null);
            alpha = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.9F);
            expanded = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
            maxHeight = SnapshotStateKt.mutableStateOf$default(Dp.h(AutoComplete.getMaxHeight()), null, 2, null);
            border = SnapshotStateKt.mutableStateOf$default(BorderStrokeKt.a(Dp.l(2), Color.Companion.a()), null, 2, null);
            shape = SnapshotStateKt.mutableStateOf$default(N.g_2.c(Dp.l(8)), null, 2, null);
        }

        public final List getItems() {
            return (List) this.itemsState.getValue();
        }

        public final void setItems(List list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            this.itemsState.setValue(list);
        }

        // Keeps only the start items that match the query.
        public void filter(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            ArrayList list = new ArrayList<>();
            // Iterates in the original order, so matches keep their relative order. For example,
            // items [a, b, c] where a and c match give [a, c], and b can return on a later query
            // because startItems is untouched.
            for (Object item : (Iterable) startItems) {
                if (((AutoCompleteItem) item).matches(query)) {
                    list.add(item);
                }
            }
            setItems(list);
        }
    }
