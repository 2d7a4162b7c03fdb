// Stand-in for Compose UI (androidx.compose.ui.platform): the test tag of a node.
@file:JvmName("TestTagKt")

package androidx.compose.ui.platform

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

fun Modifier.testTag(tag: String): Modifier = this.semantics { testTag = tag }

/** testTag under its short name. */
@JvmName("a")
fun testTagShort(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
