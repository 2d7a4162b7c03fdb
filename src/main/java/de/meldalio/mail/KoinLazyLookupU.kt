/*
 * Looks up an AccountRepository in the Koin scope of the given component each time it is invoked,
 * using the stored qualifier and parameters.
 */
package de.meldalio.mail

import mail.sync.AccountRepository
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinLazyLookupU : Function0<AccountRepository> {
    val callbacks: ComponentCallbacks
    val qualifier: Qualifier?
    val parameters: Function0<ParametersHolder>?

    constructor(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: Function0<ParametersHolder>?) {
        this.callbacks = callbacks
        this.qualifier = qualifier
        this.parameters = parameters
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): AccountRepository {
        // Each call asks the scope again. If Koin has no matching definition, the lookup fails at
        // call time rather than at construction.
        return callbacks.getKoinScope().get(AccountRepository::class, qualifier, parameters)
    }
}
