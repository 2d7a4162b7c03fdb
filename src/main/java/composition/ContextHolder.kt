package composition

import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.staticCompositionLocalOf

/** The composition context of a screen, for content that composes apart from it. */
class ContextHolder(val compositionContext: CompositionContext)

/** The screen's ContextHolder; null outside a screen that provides one. */
val LocalContextHolder = staticCompositionLocalOf<ContextHolder?> { null }
