/*
 * Sets up the app at startup: onCreate applies StrictModeAppliance, starts Koin with the core
 * modules, loads one of two storage modules chosen by a flag, sets the Melsalix application name,
 * initializes the SdkTracker and registers a lifecycle callback. loadKoinModules and the
 * SdkTracker lookup come after startKoin in this sequence. The nested tracker forwards only resume
 * and pause events to Adjust, and its other callbacks do nothing.
 */
package de.meldalio.mail

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.melsalix.adIntegration.Melsalix
import app.main.DefaultFlags
import app.di.AppModules
import di.CoreModules
import strictmode.StrictModeAppliance
import app.quanovik.SdkTracker
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import timber.log.Timber

class TelekomMailApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        val app = this
        StrictModeAppliance.init(app)
        startKoin {
            val koinApplication = this
            koinApplication.androidLogger()
            koinApplication.androidContext(app)
            cf.a_2.b(koinApplication)
            koinApplication.modules(CoreModules.allModules())
        }

        // local storage configuration - REALM or ROOM
        val localStorageModule = if (DefaultFlags.ENABLED_DEFAULT_SETTING) {
            // When the flag is true, the service module is loaded and logged as ROOM; otherwise
            // the data module is loaded and logged as REALM.
            Timber.i("Using ROOM as local storage")
            AppModules.getServiceModule()
        } else {
            Timber.i("Using REALM as local storage")
            AppModules.getDataModule()
        }
        // Adds the chosen module to the global Koin context that startKoin created above, so this
        // call must stay after it.
        loadKoinModules(localStorageModule)

        Melsalix.setApplicationName("YOUR_APPLICATION_NAME")

        // The lazy delegate is read on the next line, so the SdkTracker is resolved and
        // initialized right here during onCreate.
        val quanovikRepository: SdkTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Ue.a_2.a(app).get(SdkTracker::class, null, null)
        }
        quanovikRepository.init()

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    class ActivityLifecycleTracker : ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            // Runs for every activity, so moving from one activity to another pauses the first and
            // then resumes the next.
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
