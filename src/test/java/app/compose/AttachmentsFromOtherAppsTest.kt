package app.compose

import account.StandInServers
import app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.spica.SpicaServer

/**
 * Job 6, attachments from other apps (the device's camera and picker), in a class of its own: the
 * camera's file is the app's FileProvider URI, whose paths FileProvider keeps for the process,
 * and each test of a class has an app data directory of its own.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AttachmentsFromOtherAppsTest {

    /**
     * Job 6, attachments from other apps, from the program's start: the attachment sheet's camera
     * takes a photo into the file the app hands it, the gallery and the file chooser answer with
     * the files the user picks there (a pick left without a file adds nothing); the mail reaches
     * the recipient with the three of them, bytes as they were.
     */
    @Test
    @Config(application = de.meldalio.mail.TelekomMailApplication::class)
    fun aPhotoAndTwoPickedFilesGoOutWithTheMail() {
        val app = RuntimeEnvironment.getApplication()
        // Files of the picker's app: outside this app's data directory.
        val files = java.nio.file.Files.createTempDirectory("pick").toFile()
        val photo = java.io.File(files, "lake.png").apply { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", this) }
        val agenda = java.io.File(files, "agenda.txt").apply { writeText("1. Minutes\n2. Budget\n") }
        val program = account.SignedInProgram(app, oidcServer, "anna@mail.example", "anna-secret")
        program.device.act("tap " + app.getString(R.string.compose_mail_title))
        program.waitFor { it.startsWith("-- screen (ComposeMailActivity)") && it.contains("compose_mail_add_subject_section_attachment") }
        program.device.act("type " + app.getString(R.string.to_label) + "=ben@mail.example")
        program.device.act("type compose_mail_subject_section=Photos and agenda")
        // The attachment sheet, once it shows, and the option tapped on it.
        val attach = { option: Int ->
            program.device.act("tap compose_mail_add_subject_section_attachment")
            program.waitFor { it.contains(app.getString(option)) }
            program.device.act("tap " + app.getString(option))
        }
        attach(R.string.take_photo)
        program.waitFor { it.contains("compose_mail_attachment_section") }
        attach(R.string.choose_from_gallery)
        program.device.act("pick file=${photo.path}")
        attach(R.string.choose_file)
        program.device.act("pick")
        program.device.act("tap " + app.getString(R.string.choose_file))
        program.device.act("pick file=${agenda.path}")
        program.waitFor { it.contains("agenda.txt") }
        program.device.act("tap app_top_bar_action_send_mail")

        // The server holds a recallable mail for 13 s.
        for (i in 0 until 30) if (!inbox("ben@mail.example", "INBOX").any { it.subject == "Photos and agenda" }) program.device.act("wait 1000")
        val attachments = inbox("ben@mail.example", "INBOX").single { it.subject == "Photos and agenda" }.attachments
        assertEquals(program.shown.toString(), 3, attachments.size)
        // The camera's photo is a JPEG.
        assertTrue(attachments[0][0] as String, (attachments[0][0] as String).endsWith(".jpg"))
        assertEquals(0xFF.toByte(), (attachments[0][3] as ByteArray)[0])
        assertEquals(listOf("lake.png", "agenda.txt"), attachments.drop(1).map { it[0] })
        assertTrue((attachments[1][3] as ByteArray).contentEquals(photo.readBytes()))
        assertEquals("1. Minutes\n2. Budget\n", String(attachments[2][3] as ByteArray))
    }

    private fun inbox(email: String, folder: String): List<SpicaServer.Mail> =
        synchronized(spicaServer) { spicaServer.getAccount(email).folders.getValue(folder).mails.toList() }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
