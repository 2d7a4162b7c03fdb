// Stand-in for Koin Android's KoinApplication extensions (org.koin.android.ext.koin.KoinExtKt)
// under the short name its callers use; hands on to the real Koin Android.
package Ve

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication

object a_2 {
    /** Logs Koin through Android's log at the default level (androidLogger). */
    @JvmStatic
    fun c(koinApplication: KoinApplication): KoinApplication = koinApplication.androidLogger()

    /** Declares the Android context, and the Application when it is one (androidContext). */
    @JvmStatic
    fun a(koinApplication: KoinApplication, context: Context): KoinApplication =
        koinApplication.androidContext(context)
}
