package strictmode

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.StrictMode

/**
 * Sets up StrictMode when the application starts: in a debuggable build it detects and logs
 * thread and VM policy violations; in a release build it does nothing.
 */
object StrictModeAppliance {
    fun init(app: Application) {
        if (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) {
            return
        }
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
    }
}
