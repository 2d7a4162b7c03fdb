package app.di

import app.attachments.ConnectivityNetworkMonitor
import account.AccountRepository
import account.MailFlow
import android.accounts.AccountManager
import android.os.Build
import app.account2.AccountTypes
import app.attachments.ResourceText
import app.auth2.AuthRequestFactory
import app.auth2.OidcConfig
import app.dpop.DpopKeyManager
import app.dpop.DpopProofGenerator
import de.meldalio.mail.accountmanager.appauth.AppAuthService
import mapper.AccountMapper
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import app.attachments.NetworkStatus
import app.attachments.QueryValidator
import app.attachments.UserAgent
import mail.sync.AppVersionInfo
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
        // Checks the e-mail addresses and phone numbers that requests carry.
        single { QueryValidator() }
        // The sign-in: OpenID Connect through AppAuth with DPoP proofs, and the accounts it keeps in
        // Android's account manager. The session kickstart page (its URL a format of the encoded
        // return URL and the access token) is a setting; unset, no kickstart URL is built.
        single { OidcConfig() }
        // A sign-in disposes of its authorization service when done (LoginViewModel's
        // resetAccountState), so each user of the account repositories gets its own chain.
        factory { AuthorizationService(androidContext(), AppAuthConfiguration.DEFAULT) }
        single { DpopProofGenerator(DpopKeyManager(), get()) }
        single { AuthRequestFactory(get(), get(), get(), get()) }
        factory { AppAuthService(get(), get(), AppAuthConfiguration.DEFAULT, get()) }
        single { account2.AccountRepository(AccountManager.get(androidContext()), get()) }
        factory<MailFlow> {
            AccountRepository(
                get(), get(), AccountMapper(get<ResourceText>().getString(AccountTypes.ACCOUNT_TYPE)),
                System.getProperty("meldalio.kickstart.url", ""), System.getProperty("meldalio.kickstart.redirect", ""),
            )
        }
        // The User-Agent header of the Spica and sign-in requests: the app's version, and the device.
        single {
            val context = androidContext()
            val versionInfo = get<AppVersionInfo>()
            val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
            UserAgent(
                context, versionInfo.versionName, versionCode, if (versionInfo.isDebugMode) "debug" else "release",
                "", "", Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
            )
        }
    }
}
