// Stand-in for koin-compose (org.koin.compose): the Koin of a composition, the real global Koin.
@file:JvmName("KoinApplicationKt")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.koin.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** The Koin of the composition. */
val LocalKoinApplication = compositionLocalOf<Koin> { GlobalContext.get() }

/** The Koin scope of the composition. */
val LocalKoinScope = compositionLocalOf<Scope> { GlobalContext.get().scopeRegistry.rootScope }

/** Hands [context] down to [content]. */
@Composable
fun KoinContext(context: Koin = GlobalContext.get(), content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalKoinApplication provides context,
        LocalKoinScope provides context.scopeRegistry.rootScope,
        content = content
    )
}

/** The Koin of the composition. */
@Composable
fun getKoin(): Koin = LocalKoinApplication.current

/** The Koin scope of the composition; the running Koin's once the default's Koin has stopped. */
@Composable
fun currentKoinScope(): Scope = LocalKoinScope.current.takeIf { it.isNotClosed() } ?: GlobalContext.get().scopeRegistry.rootScope

/** Gets a [T] from Koin, once per composition place. */
@Composable
inline fun <reified T> koinInject(
    qualifier: Qualifier? = null,
    scope: Scope = currentKoinScope(),
    noinline parameters: ParametersDefinition? = null
): T = remember(qualifier, scope) { scope.get(qualifier, parameters) }
