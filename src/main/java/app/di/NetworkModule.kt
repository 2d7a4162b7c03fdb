package app.di

import app.attachments.ConnectivityNetworkMonitor
import app.attachments.NetworkStatus
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The network's state as the screens and workers see it. */
object NetworkModule {
    @JvmStatic
    val networkModule = module {
        single<NetworkStatus> { ConnectivityNetworkMonitor(androidContext()) }
    }
}
