package app.uicommon.composable

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The navigation drawer's state as the top bar reads it: the local that the mail scaffold provides
 * as [SheetStates.sheetState].
 */
@Suppress("UNCHECKED_CAST")
val LocalDrawerState: ProvidableCompositionLocal<DrawerState>
    get() = SheetStates.sheetState as ProvidableCompositionLocal<DrawerState>
