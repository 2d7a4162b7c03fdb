package de.meldalio.mail

import android.content.Intent
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.device.StartApp
import standin.device.StartDriver

/**
 * Job 17, the migration of an older install's Realm data into Room: the screen that the login
 * screen opens for it (and the migration's progress notification) starts in the program and shows
 * the migration's end. Opening a realm needs Realm's native library, which Arm lacks, so the
 * device here has no realm and the migration's worker finds nothing to do, which ends the screen.
 */
@RunWith(RobolectricTestRunner::class)
class RealmMigrationActivityTest {

    @After
    fun stop() {
        GlobalContext.stopKoin()
    }

    @Test
    fun theMigrationScreenEndsWhenThereIsNothingToMigrate() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        val shown = java.io.ByteArrayOutputStream()
        val device = StartDriver(app, StartApp.RobolectricHost(), java.io.PrintStream(shown, true))
        device.start(Intent(app, RealmMigrationActivity::class.java))
        fun screen() = shown.toString(Charsets.UTF_8).let { it.substring(maxOf(0, it.lastIndexOf("-- screen"))) }
        // The worker finds nothing to migrate and says so: the screen ends (it spun for ever on
        // "migration updating").
        for (i in 0 until 20) if ("migration succeeded" !in screen()) device.act("wait 500")
        assertTrue(shown.toString(Charsets.UTF_8), screen().startsWith("-- screen (RealmMigrationActivity)") && "migration succeeded" in screen())
    }
}
