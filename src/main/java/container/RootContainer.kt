package container

import androidx.compose.runtime.Composable

/** The outermost container of an activity's screen: shows [content]. */
@Composable
fun RootContainer(content: @Composable () -> Unit) {
    content()
}
