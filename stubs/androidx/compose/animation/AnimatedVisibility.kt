// Stand-in for Compose animation (androidx.compose.animation): AnimatedVisibility. Nothing is
// drawn, so the content shows and hides at once, without its enter and exit transitions.
@file:JvmName("AnimatedVisibilityKt")

package androidx.compose.animation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

/** The receiver of an AnimatedVisibility's content. */
interface AnimatedVisibilityScope

private object AnimatedVisibilityScopeImpl : AnimatedVisibilityScope

private val AnimatedVisibilityPolicy = MeasurePolicy.named("AnimatedVisibility")

/** Shows [content] while [visible] is true. */
@Composable
fun AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = shrinkOut() + fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    VisibleContent(visible, modifier, content)
}

/** The content of an AnimatedVisibility, shown while [visible] is true. */
@Composable
private fun VisibleContent(visible: Boolean, modifier: Modifier, content: @Composable AnimatedVisibilityScope.() -> Unit) {
    if (visible) {
        Layout(content = { AnimatedVisibilityScopeImpl.content() }, modifier = modifier, measurePolicy = AnimatedVisibilityPolicy)
    }
}

/** AnimatedVisibility under its short name; a null argument takes its default. */
@Composable
@JvmName("e")
fun animatedVisibilityShort(
    visible: Boolean,
    modifier: Modifier? = null,
    enter: EnterTransition? = null,
    exit: ExitTransition? = null,
    label: String? = null,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(visible, modifier ?: Modifier, enter ?: fadeIn() + expandIn(), exit ?: shrinkOut() + fadeOut(), label ?: "AnimatedVisibility", content)
}

/** Shows [content], a child of a column, while [visible] is true. */
@Composable
fun androidx.compose.foundation.layout.ColumnScope.AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = shrinkOut() + fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    VisibleContent(visible, modifier, content)
}

/** The receiver of animated content, such as a navigation destination's. */
interface AnimatedContentScope : AnimatedVisibilityScope

/** How the size of animated content changes; the stand-in sizes nothing. */
interface SizeTransform
