package advertising

import account.SignedInProgram
import account.SignInDevice.onDevice
import account.StandInServers
import de.meldalio.mail.TelekomMailApplication
import app.loadstate.LoadResult
import kotlinx.coroutines.flow.first
import mail.model2.AdvertisingType
import mail.sync.AccountRepository
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.ads.AdServer
import standin.spica.SpicaServer

/**
 * Jobs 15 and 10 from the program's start: a new account is asked for its advertising type once
 * its consent is given (accepted or rejected in the consent message), and the mailbox shows the
 * server's info box (not one for another product); with ads in the inbox the
 * list shows the ad server's ad among the mails, which its close takes out. The account settings'
 * storage space opens, and the advertising type chosen there is kept; they show the display name
 * that the server holds for the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TelekomMailApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AdvertisingJobTest {

    private val adServer = AdServer()

    @Before
    fun startAdServer() {
        adServer.start()
    }

    @After
    fun stop() {
        servers.spica.setInfoBox(seedInfoBox())
        adServer.stop()
        stopKoin()
    }

    @Test
    fun theChosenInboxAdvertisingShowsAnAdAmongTheMailsBesideTheInfoBox() {
        // Enough mails in the inbox for the first ad's place.
        for (subject in listOf("Choir rehearsal", "Garden club", "Library loan")) {
            val mail = SpicaServer.Mail()
            mail.sender = JSONObject().put("address", "carla@mail.example").put("name", "Carla Weber")
            mail.subject = subject
            servers.spica.deliver("anna@mail.example", "INBOX", mail)
        }
        val program = SignedInProgram(RuntimeEnvironment.getApplication(), servers.oidc, "anna@mail.example", "anna-secret")
        // The consent message of a new user; the choice gives the consent.
        program.waitFor { it.contains("\"Consent message\"") }
        program.device.act("tap Accept all")
        program.waitFor { it.contains("New: folders for your projects") && it.contains("inbox advertising button") }
        program.device.act("tap Close")
        program.device.act("tap inbox advertising button")
        program.waitFor { !it.contains("inbox advertising button") }
        assertFalse(program.screen, program.screen.contains("New: folders for your projects"))
        assertEquals(AdvertisingType.INBOX, advertisingType("anna@mail.example"))

        // The inbox opened again loads its ads.
        program.device.act("tap mailbox_folder_title")
        program.waitFor { it.contains("\"folder inbox\"") }
        program.device.act("tap folder inbox")
        program.waitFor { it.contains("tag=mail_list_ad") }
        assertTrue(program.screen, program.screen.contains("\"Ad posteingang_rubrik_inbox\" tag=ad_title"))
        assertEquals(listOf("YOUR_PHONE_AD_UNIT_ID/posteingang_rubrik_inbox"), adServer.adRequests)
        program.device.act("tap ad_close")
        program.waitFor { !it.contains("tag=mail_list_ad") }

        // The privacy page's entry opens the privacy manager; a choice closes it.
        program.device.act("tap mailbox_folder_title")
        program.waitFor { it.contains("tag=app_top_bar") }
        program.device.act("tap app_top_bar")
        program.waitFor { it.contains("tag=drawer_content") }
        program.device.act("tap data privacy")
        // Under load the page may compose only after the tap has settled; the user taps its entry once it shows.
        program.waitFor { it.contains("tag=privacy_manager_item") }
        program.device.act("tap privacy_manager_item")
        // The page reads the consent state as it opens; until then the entry says it is unavailable, and the user taps again.
        program.waitFor {
            if (it.contains("\"privacy manager unavailable\"") && !it.contains("\"Privacy manager\"")) {
                program.device.act("wait 1000")
                program.device.act("tap privacy_manager_item")
            }
            it.contains("\"Privacy manager\"")
        }
        program.device.act("tap Reject all")
        program.waitFor { !it.contains("\"Privacy manager\"") }
    }

    @Test
    fun theAdvertisingTypeChosenInTheAccountSettingsIsKept() {
        servers.spica.getAccount("ben@mail.example").preferences["lisa.send.realname"] =
            JSONObject().put("name", "lisa.send.realname").put("txtValue", "Ben from Sales")
        // An info box for another product than Ben's stays hidden.
        servers.spica.setInfoBox(seedInfoBox().put("filter", JSONObject().put("productType", JSONArray().put("PREMIUM"))))
        val program = SignedInProgram(RuntimeEnvironment.getApplication(), servers.oidc, "ben@mail.example", "ben-secret")
        program.waitFor { it.contains("\"Consent message\"") }
        program.device.act("tap Reject all")
        program.waitFor { it.contains("banner advertising button") }
        assertFalse(program.screen, program.screen.contains("New: folders for your projects"))
        program.device.act("tap banner advertising button")
        program.device.act("tap mailbox_folder_title")
        program.waitFor { it.contains("tag=app_top_bar") }
        program.device.act("tap app_top_bar")
        program.waitFor { it.contains("tag=drawer_content") }
        program.device.act("tap drawer settings")
        // The settings list Ben's account once loaded; the drawer, while it closes, lists his address too.
        program.waitFor { it.contains("desc=\"account description\"") && !it.contains("tag=drawer_content") }
        program.device.act("tap ben@mail.example")
        // The screen shows its rows before the account has loaded; the top bar titles the account once it has.
        program.waitFor { it.contains("tag=account_settings_storage_space") && it.contains("\"ben@mail.example\" tag=app_top_bar_title") }
        assertTrue(program.screen, program.screen.contains("\"Ben from Sales\""))
        program.device.act("tap account_settings_storage_space")
        program.waitFor { it.contains("storage info heading") }
        program.device.act("tap app_top_bar_back_button")
        program.waitFor { it.contains("tag=account_settings_advertising_type") && !it.contains("storage info heading") }
        program.device.act("tap account_settings_advertising_type")
        program.waitFor { it.contains("tag=advertising_type_preferences_option_inbox_radio_button") }
        program.device.act("tap advertising_type_preferences_option_inbox_radio_button")
        program.device.act("tap advertising_type_preferences_save_button_text")
        program.waitFor { it.contains("tag=account_settings_advertising_type") }
        assertEquals(AdvertisingType.INBOX, advertisingType("ben@mail.example"))
    }

    @Test
    fun theDeletedMailsNoteOfTheStorageSpaceClosesWithItsSwitch() {
        // An info box for another product than Ben's stays hidden.
        servers.spica.setInfoBox(seedInfoBox().put("filter", JSONObject().put("productType", JSONArray().put("PREMIUM"))))
        val program = SignedInProgram(RuntimeEnvironment.getApplication(), servers.oidc, "ben@mail.example", "ben-secret")
        // Ben's consent is asked at each start, his advertising type once; an earlier test of this class
        // may have chosen it.
        program.waitFor { it.contains("\"Consent message\"") }
        program.device.act("tap Reject all")
        var waits = 0
        program.waitFor { it.contains("banner advertising button") || waits++ >= 6 }
        if (program.screen.contains("banner advertising button")) program.device.act("tap banner advertising button")
        program.device.act("tap mailbox_folder_title")
        program.waitFor { it.contains("tag=app_top_bar") }
        program.device.act("tap app_top_bar")
        program.waitFor { it.contains("tag=drawer_content") }
        program.device.act("tap drawer settings")
        program.waitFor { it.contains("desc=\"account description\"") && !it.contains("tag=drawer_content") }
        program.device.act("tap ben@mail.example")
        program.waitFor { it.contains("tag=account_settings_storage_space") && it.contains("\"ben@mail.example\" tag=app_top_bar_title") }
        program.device.act("tap account_settings_storage_space")
        program.waitFor { it.contains("storage info heading") }
        // The details list the deleted mails with their info icon, which opens the note.
        program.device.act("tap storage details")
        program.waitFor { it.contains("storage deleted messages info") }
        program.device.act("tap storage deleted messages info")
        program.waitFor { it.contains("\"deleted mails title\"") }
        program.device.act("tap deleted mails switch description")
        program.waitFor { !it.contains("\"deleted mails title\"") }
    }

    /** The seed's info box, as the mail stand-in serves it at its start. */
    private fun seedInfoBox() = JSONObject(java.io.File(SpicaServer.DEFAULT_SEED).readText()).getJSONObject("infoBox")

    /** The advertising type that the app keeps for the account. */
    private fun advertisingType(email: String): AdvertisingType? = onDevice {
        val accounts = GlobalContext.get().get<AccountRepository>().observeAccountList().first()
        (accounts as LoadResult.Success).data.single { it.email == email }.advertisingType
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
    }
}
