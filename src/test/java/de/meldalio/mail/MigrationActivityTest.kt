package de.meldalio.mail

import android.content.Intent
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.device.StartApp
import standin.device.StartDriver

/**
 * Job 17, the older app's data: the migration screen, on a device without the older app's data,
 * finds nothing to take over and hands over to MainActivity, once.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationActivityTest {

    @After
    fun stop() {
        GlobalContext.stopKoin()
    }

    @Test
    fun theMigrationScreenOpensTheMailboxOnceWhenThereIsNothingToMigrate() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        val shown = java.io.ByteArrayOutputStream()
        val device = StartDriver(app, StartApp.RobolectricHost(), java.io.PrintStream(shown, true))
        device.start(Intent(app, MigrationActivity::class.java))
        device.act("wait 1000")
        val printed = shown.toString(Charsets.UTF_8)
        // It opened MainActivity twice (the screen composed within onCreate, before the finished
        // migration's state, and its effect saw that state too).
        assertEquals(printed, 1, printed.lines().count { it == "== launch de.meldalio.mail.MainActivity" })
    }
}
