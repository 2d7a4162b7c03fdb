// Stand-in for Compose UI (androidx.compose.ui.semantics): the Android-only semantics properties.
@file:JvmName("SemanticsProperties_androidKt")

package androidx.compose.ui.semantics

/** testTagsAsResourceId's setter under its short name. */
@JvmName("a")
fun shortTestTagsAsResourceId(receiver: SemanticsPropertyReceiver, value: Boolean) {
    receiver.testTagsAsResourceId = value
}
