package app.di

import app.assets.AssetHelpProvider
import app.assets.HelpProvider
import app.attachments.AttachmentLoadingManager
import app.attachments.FileHelper
import app.attachments.MailSelection
import app.attachments.PackageInfo2
import app.attachments.ResourceText
import app.attachments.WorkerRegistry
import app.format.RelativeDateFormatter
import app.loadstate.AccountState
import app.loadstate.DateFormatter
import app.print.PrintHelper
import app.attachments.Analytics
import app.quanovik.AdjustTracker
import app.quanovik.CountlyAnalytics
import app.quanovik.SdkTracker
import app.quanovik.TcfUserConsentManager
import com.adjust.sdk.AdjustConfig
import ly.count.android.sdk.Countly
import ly.count.android.sdk.b_2
import mail.sync.AppVersionInfo
import consent.tcf.ConsentManager
import consent.tcf.TcfConsentManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The app's helpers: consent, date formats, printing, the app's texts, the bundled help and privacy
 * pages, the running workers and attachment downloads, and the mail list's selection.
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
            serverUrl.isNotEmpty(), b_2(Countly.sharedInstance()), get(), System.getProperty("meldalio.countly.key", ""),
            serverUrl, versionInfo.versionName, context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt(),
            versionInfo.isDebugMode,
        )
    }
    single<DateFormatter> { RelativeDateFormatter() }
    factory { PrintHelper(get(), get()) }
    single { ResourceText(androidApplication()) }
    single { WorkerRegistry() }
    single { AttachmentLoadingManager() }
    factory { MailSelection() }
    factory { PackageInfo2(androidContext()) }
    // The help and privacy view models ask for their page by this name.
    for (page in listOf("HELP", "PRIVACY_POLICY")) {
        factory<HelpProvider>(named(page)) { AssetHelpProvider(androidContext(), FileHelper(androidContext()), page) }
    }
}
