/*
 * Resolves the activity's MainViewModel through Koin each time it is invoked. The store, creation
 * extras and Koin scope are read from the activity at call time, not when the provider is built.
 */
package de.meldalio.mail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import app.main.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DialogViewModelProvider(
    val activity: ComponentActivity,
    val qualifier: Qualifier?,
    val extrasProducer: Function0<CreationExtras?>?,
    val parameters: Function0<ParametersHolder>?,
) : Function0<MainViewModel> {
    @OptIn(KoinInternalApi::class)
    public override operator fun invoke(): MainViewModel {
        val viewModelStore = activity.viewModelStore
        // A null producer, or a producer that returns null, falls back to the activity's default
        // creation extras.
        val creationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // The model is kept in the activity's ViewModelStore, so repeated calls with the same
        // qualifier return one instance while that store lives.
        return resolveViewModel(
            MainViewModel::class,
            viewModelStore,
            extras = creationExtras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
