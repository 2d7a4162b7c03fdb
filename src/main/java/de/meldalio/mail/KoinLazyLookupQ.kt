/*
 * Looks up a ConsentManager in the Koin scope of the given component each time it is invoked,
 * using the stored qualifier and parameters.
 */
package de.meldalio.mail

import android.content.ComponentCallbacks
import consent.tcf.ConsentManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinLazyLookupQ : Function0<ConsentManager> {
    val callbacks: ComponentCallbacks
    val qualifier: Qualifier?
    val parameters: Function0<ParametersHolder>?

    constructor(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: Function0<ParametersHolder>?) {
        this.callbacks = callbacks
        this.qualifier = qualifier
        this.parameters = parameters
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ConsentManager {
        // Each call asks the scope again. If Koin has no matching definition, the lookup fails at
        // call time rather than at construction.
        return callbacks.getKoinScope().get(ConsentManager::class, qualifier, parameters)
    }
}
