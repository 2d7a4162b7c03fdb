// Stand-in for Compose UI (androidx.compose.ui.res): the app's resources read in composition:
// strings, plurals, colours, dimensions and images.
@file:JvmName("StringResources_androidKt")

package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

@Composable
@ReadOnlyComposable
fun stringResource(id: Int): String {
    LocalConfiguration.current
    return LocalContext.current.resources.getString(id)
}

@Composable
@ReadOnlyComposable
fun stringResource(id: Int, vararg formatArgs: Any): String {
    LocalConfiguration.current
    return LocalContext.current.resources.getString(id, *formatArgs)
}

/**
 * Unlike Compose UI, the array and plural readers here don't read LocalConfiguration, so a
 * configuration change doesn't make them read again.
 */
@Composable
@ReadOnlyComposable
fun stringArrayResource(id: Int): Array<String> = LocalContext.current.resources.getStringArray(id)

@Composable
@ReadOnlyComposable
fun pluralStringResource(id: Int, count: Int): String = LocalContext.current.resources.getQuantityString(id, count)

@Composable
@ReadOnlyComposable
fun pluralStringResource(id: Int, count: Int, vararg formatArgs: Any): String =
    LocalContext.current.resources.getQuantityString(id, count, *formatArgs)

// The short names that the decompiled Java callers use.

@Composable
@ReadOnlyComposable
@JvmName("b")
fun shortStringResource(id: Int): String = stringResource(id)

@Composable
@ReadOnlyComposable
@JvmName("c")
fun shortStringResource(id: Int, formatArgs: Array<Any>): String = stringResource(id, *formatArgs)

@Composable
@ReadOnlyComposable
@JvmName("a")
fun shortPluralStringResource(id: Int, count: Int, formatArgs: Array<Any>): String =
    pluralStringResource(id, count, *formatArgs)
