package de.meldalio.mail.spica.service

import android.app.Application
import app.auth.AppEventInteractionRepository
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.CompleteMessage
import de.meldalio.mail.spica.model.api.FetchFolderRequest
import de.meldalio.mail.spica.model.api.Message
import de.meldalio.mail.spica.model.api.MessageAddress
import de.meldalio.mail.spica.model.api.MessageHeader
import de.meldalio.mail.spica.model.api.MessageText
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.spica.SpicaServer

// The folder list, a folder's mails and a send between two accounts, through the app's Retrofit
// interface against the Spica stand-in. app/di/SpicaModules is not in the build yet (its facades
// still fail to compile), so the client is built as its createSpicaRetrofitApi builds it, and the
// user token goes in the header that its TokenAuthInterceptor sets.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpicaRetrofitApiTest {
    private lateinit var server: SpicaServer
    private lateinit var api: ISpicaRetrofitApi
    private val anna = AccountId("anna")
    private val ben = AccountId("ben")
    private val tokens = HashMap<String, String>()

    @Before
    fun startServer() {
        server = SpicaServer().start()
        tokens[anna.id] = server.tokenFor(server.getAccount("anna@mail.example"))
        tokens[ben.id] = server.tokenFor(server.getAccount("ben@mail.example"))
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
            .addInterceptor { chain ->
                val account = chain.request().tag(AccountId::class.java)!!
                chain.proceed(chain.request().newBuilder()
                    .addHeader(AppEventInteractionRepository.X_USER_TOKEN.f(), tokens.getValue(account.id)).build())
            }
            .build()
        api = Retrofit.Builder().baseUrl(System.getProperty("meldalio.spica.url", "https://api.mail.example/spica/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client).build().create(ISpicaRetrofitApi::class.java)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private suspend fun subjects(account: AccountId, folder: String): List<String?> {
        val ids = api.getFolderMessageIds(account, folder).body()!!.folderIds!!.messageIds
        val headers = api.getMails(account, folder, FetchFolderRequest(messageIds = ids)).body()!!.messageHeaders
        return headers.map { it.subject }
    }

    @Test
    fun foldersAndMailListOfTheSeededAccount() = runBlocking {
        val root = api.getFolderHierarchy(anna, "").body()!!.folders!!.single()
        assertEquals("INBOX", root.folderPath!!.path)
        val children = root.folders!!.associateBy { it.folderPath!!.path }
        assertEquals(true, children.getValue("INBOX/Sent").standard)
        assertEquals(false, children.getValue("INBOX/Work").standard)
        assertEquals("INBOX/Work/Projects", children.getValue("INBOX/Work").folders!!.single().folderPath!!.path)
        assertEquals(1, root.unseenCount)

        val ids = api.getFolderMessageIds(anna, "INBOX").body()!!.folderIds!!.messageIds
        val headers = api.getMails(anna, "INBOX", FetchFolderRequest(messageIds = ids)).body()!!.messageHeaders
        val lunch = headers.single { it.subject == "Lunch on Friday" }
        assertEquals("ben@mail.example", lunch.sender!!.address)
        assertNotNull(lunch.dateReceived)
        assertTrue(headers.single { it.subject == "Your order has been sent" }.hasAttachments)
    }

    @Test
    fun aSentMailReachesTheRecipientsInbox() = runBlocking {
        val mail = CompleteMessage(
            attachments = emptyList(), isForwardOf = null, isReplyTo = null,
            message = Message(
                attachments = emptyList(),
                messageDetailHeader = MessageHeader(recipientsTo = listOf(MessageAddress("ben@mail.example", "Ben Kraus")), subject = "Train times"),
                messageText = MessageText(textFormat = "PLAIN", textPart = "The train leaves at 8.")))
        val sent = api.sendEmail(anna, null, mail)
        assertTrue(sent.isSuccessful)
        assertEquals("Train times", sent.body()!!.message!!.messageDetailHeader.subject)

        assertTrue("Train times" in subjects(ben, "INBOX"))
        assertTrue("Train times" in subjects(anna, "INBOX/Sent"))
    }
}
