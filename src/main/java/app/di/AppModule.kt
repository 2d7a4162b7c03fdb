package app.di

import app.assets.AssetHelpProvider
import app.assets.HelpProvider
import app.attachments.AttachmentLoadingManager
import app.attachments.FileHelper
import app.attachments.MailSelection
import app.attachments.PackageNameProvider
import app.attachments.ResourceText
import app.attachments.WorkerRegistry
import app.format.RelativeDateFormatter
import app.loadstate.AccountState
import app.loadstate.DateFormatter
import app.mail.inline.StatusReporter
import app.print.PrintHelper
import app.widget.viewmodel.WidgetViewModel
import de.meldalio.mail.worker.UpdateWidgetAction
import widget.IntentFactory
import app.attachments.Analytics
import app.quanovik.AdjustTracker
import app.quanovik.CountlyAnalytics
import app.quanovik.EventTransformer
import app.quanovik.EventUrlBuilder
import app.quanovik.GoogleAdvertisingIdProvider
import app.quanovik.HttpGetSender
import app.quanovik.QuanovikTracker
import app.quanovik.SdkTracker
import app.quanovik.TcfUserConsentManager
import com.adjust.sdk.AdjustConfig
import ly.count.android.sdk.Countly
import mail.sync.AppVersionInfo
import consent.tcf.ConsentManager
import consent.tcf.TcfConsentManager
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import okhttp3.OkHttpClient

/**
 * The app's helpers: consent, date formats, printing, the app's texts, the bundled help and privacy
 * pages, the running workers and attachment downloads, the mail list's selection, and the file
 * provider's content URIs.
 */
val appModule = module {
    single<AccountState> { TcfUserConsentManager(androidContext()) }
    single<ConsentManager> { TcfConsentManager(get(named("IODispatcher")), get(named("MainDispatcher")), get()) }
    // Tracking under the consent above: Adjust (the SDK a stand-in), and Countly's crash and event
    // records, which send only when a Countly server is set (meldalio.countly.url and .key).
    single<SdkTracker> { AdjustTracker(get(), AdjustConfig()) }
    single<Analytics> {
        val context = androidContext()
        val versionInfo = get<AppVersionInfo>()
        val serverUrl = System.getProperty("meldalio.countly.url", "")
        CountlyAnalytics(
            serverUrl.isNotEmpty(), Countly.sharedInstance(), get(), System.getProperty("meldalio.countly.key", ""),
            serverUrl, versionInfo.versionName, context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt(),
            versionInfo.isDebugMode,
        )
    }
    // Quanovik's event import under the same consent: one request per account, with the device's
    // advertising id, over a client of its own.
    single<EventTransformer> { QuanovikTracker(get(), get(), GoogleAdvertisingIdProvider(androidContext()), HttpGetSender(OkHttpClient()), EventUrlBuilder()) }
    single<DateFormatter> { RelativeDateFormatter() }
    factory { PrintHelper(get(), get()) }
    single { ResourceText(androidApplication()) }
    single { WorkerRegistry() }
    // The app's events (sent and saved drafts, finished downloads) for the screens that watch them.
    single { StatusReporter(get()) }
    single { AttachmentLoadingManager() }
    factory { MailSelection() }
    factory { PackageNameProvider(androidContext()) }
    // Content URIs for attachments and camera pictures that the compose screen shares.
    single { TelekomFileProvider(androidContext(), get(named("IODispatcher"))) }
    // The help and privacy view models ask for their page by this name.
    for (page in listOf("HELP", "PRIVACY_POLICY")) {
        factory<HelpProvider>(named(page)) { AssetHelpProvider(androidContext(), FileHelper(androidContext()), page) }
    }
    // The home-screen widget's set-up screen: its view model, and the intent that opens the app.
    viewModel { WidgetViewModel(get(), get(), get(), UpdateWidgetAction(androidContext()), get(named("IODispatcher"))) }
    factory { IntentFactory(androidContext()) }
}
