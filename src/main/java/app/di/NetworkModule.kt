package app.di

import app.attachments.ConnectivityNetworkMonitor
import app.attachments.NetworkStatus
import okhttp3.ConnectionSpec
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The network's state as the screens and workers see it. */
object NetworkModule {
    @JvmStatic
    val networkModule = module {
        single<NetworkStatus> { ConnectivityNetworkMonitor(androidContext()) }
        // The TLS spec that the Spica, configuration, campaign dialog and advertising clients use.
        single(named("KOIN_TLS_CONNECTION_SPEC")) { ConnectionSpec.MODERN_TLS }
    }
}
