package app.di

import app.format.RelativeDateFormatter
import app.loadstate.AccountState
import app.loadstate.DateFormatter
import app.print.PrintHelper
import app.quanovik.TcfUserConsentManager
import consent.tcf.ConsentManager
import consent.tcf.TcfConsentManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The app's helpers: consent, date formats and printing. */
val appModule = module {
    single<AccountState> { TcfUserConsentManager(androidContext()) }
    single<ConsentManager> { TcfConsentManager(get(named("IODispatcher")), get(named("MainDispatcher")), get()) }
    single<DateFormatter> { RelativeDateFormatter() }
    factory { PrintHelper(get(), get()) }
}
