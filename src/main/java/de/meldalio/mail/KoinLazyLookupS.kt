/*
 * Looks up a CoroutineDispatcher in the Koin scope of the given component each time it is invoked,
 * using the stored qualifier and parameters.
 */
package de.meldalio.mail

import android.content.ComponentCallbacks
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinLazyLookupS : Function0<CoroutineDispatcher> {
    val callbacks: ComponentCallbacks
    val qualifier: Qualifier?
    val parameters: Function0<ParametersHolder>?

    constructor(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: Function0<ParametersHolder>?) {
        this.callbacks = callbacks
        this.qualifier = qualifier
        this.parameters = parameters
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): CoroutineDispatcher {
        // Several dispatchers can share this one type, so the qualifier passed in decides which
        // definition comes back; each call asks again.
        return callbacks.getKoinScope().get(CoroutineDispatcher::class, qualifier, parameters)
    }
}
