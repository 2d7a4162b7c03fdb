// Stand-in for Compose UI (androidx.compose.ui.semantics): marks a progress indicator in the
// screen tree.
package androidx.compose.ui.semantics

import androidx.compose.ui.Modifier

/** The semantics of an indicator of progress: a description that the tree prints. */
val ProgressBarRangeInfoStandIn: Modifier = Modifier.semantics { stateDescription = "progress" }
