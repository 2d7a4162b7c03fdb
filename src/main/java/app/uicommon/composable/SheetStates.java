/*
 * Provides a composition local for a sheet's DrawerState. When a reader has no provider above it,
 * the local falls back to createSheetState, which builds a DrawerState starting Closed.
 */
package app.uicommon.composable;

import androidx.compose.material3.DrawerState;
import androidx.compose.material3.DrawerValue;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class SheetStates {
    public static final ProvidableCompositionLocal sheetState = CompositionLocalKt.compositionLocalOf$default(null, SheetStates::createSheetState, 1, null);

    public static final ProvidableCompositionLocal getSheetState() {
        return sheetState;
    }

    public static final DrawerState createSheetState() {
        // Default mask 2 leaves the second constructor argument at its default.
        return new DrawerState(DrawerValue.Closed, null, 2, null);
    }
}
