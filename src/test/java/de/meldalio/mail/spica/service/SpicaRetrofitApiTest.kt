/*
 * Tests the Spica folder and mail facades against a Spica server that each test starts fresh and
 * stops afterwards. startServer fetches one token per account and builds an OkHttp client whose
 * interceptor reads the AccountId tag of every request and adds that account's token header.
 * Retrofit builds ISpicaRetrofitApi on that client, and SpicaFolders and SpicaEmails share the one
 * instance. The helpers unwrap each LoadResult, so any failed call fails the test where it
 * happens.
 */
package de.meldalio.mail.spica.service

import android.app.Application
import app.auth.AppEventInteractionRepository
import de.meldalio.mail.common.AccountId
import app.attachments.Analytics
import app.loadstate.LoadResult
import com.google.gson.Gson
import de.meldalio.mail.spica.api.SpicaEmails
import de.meldalio.mail.spica.api.SpicaFolders
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mail.model2.FolderType
import mail.model2.MailPriority
import mail.model2.MessageAddressEntity
import mail.model2.SendMailRequest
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

// The folder list, a folder's mails and a send between two accounts, through the Spica facades
// (SpicaFolders, SpicaEmails) against the Spica stand-in. app/di/SpicaModules is not in the build
// yet (its TokenAuthInterceptor still fails to compile), so the client is built as its
// createSpicaRetrofitApi builds it, and the user token goes in the header that the interceptor sets.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpicaRetrofitApiTest {
    private lateinit var server: SpicaServer
    private lateinit var folders: SpicaFolders
    private lateinit var emails: SpicaEmails
    private val anna = AccountId("anna")
    private val ben = AccountId("ben")
    /**
     * Keyed by AccountId.id and filled before any request is made; the interceptor reads it with
     * getValue, so an account with no token throws NoSuchElementException.
     */
    private val tokens = HashMap<String, String>()

    @Before
    fun startServer() {
        server = SpicaServer().start()
        tokens[anna.id] = server.tokenFor(server.getAccount("anna@mail.example"))
        tokens[ben.id] = server.tokenFor(server.getAccount("ben@mail.example"))
        // CLEARTEXT sits beside MODERN_TLS so that an http base URL is accepted too. The !! makes
        // a request that carries no AccountId tag fail with a NullPointerException.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
            .addInterceptor { chain ->
                val account = chain.request().tag(AccountId::class.java)!!
                chain.proceed(chain.request().newBuilder()
                    .addHeader(AppEventInteractionRepository.X_USER_TOKEN.f(), tokens.getValue(account.id)).build())
            }
            .build()
        // A value given in the system property must end with "/", or Retrofit's baseUrl throws
        // IllegalArgumentException.
        val api = Retrofit.Builder().baseUrl(System.getProperty("meldalio.spica.url", "https://api.mail.example/spica/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client).build().create(ISpicaRetrofitApi::class.java)
        // A dynamic proxy for Analytics whose every call does nothing and returns null.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Analytics::class.java)) { _, _, _ -> null } as Analytics
        folders = SpicaFolders(Dispatchers.IO, api, analytics)
        emails = SpicaEmails(Dispatchers.IO, api, Gson())
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * The cast throws ClassCastException on any result that is not Success.
     */
    private fun <T> LoadResult<T>.data(): T = (this as LoadResult.Success<T>).data

    /**
     * Lists the folder's message ids first, then loads those mails and returns their subjects in
     * the order getMails gives them.
     */
    private suspend fun subjects(account: AccountId, folder: String): List<String> {
        val ids = folders.getFolderMessageIds(account, folder, null).data().messageIds
        return emails.getMails(account, folder, ids).data().map { it.subject }
    }

    @Test
    fun foldersAndMailListOfTheSeededAccount() = runBlocking {
        // Keyed by path, so nested folders such as INBOX/Work are looked up directly; if two
        // folders share a path, the later one wins.
        val tree = folders.getFolders(anna, 3, null).data().associateBy { it.path }
        assertEquals(FolderType.STANDARD, tree.getValue("INBOX/Sent").type)
        val work = tree.getValue("INBOX/Work")
        assertEquals(FolderType.CUSTOM, work.type)
        assertEquals("Projects", work.subfolders.single().name)
        assertEquals(1, work.subfolders.single().hierarchyLevel)
        assertEquals(1, tree.getValue("INBOX").unreadCount)

        val ids = folders.getFolderMessageIds(anna, "INBOX", null).data().messageIds
        val mails = emails.getMails(anna, "INBOX", ids).data()
        val lunch = mails.single { it.subject == "Lunch on Friday" }
        assertEquals("ben@mail.example", lunch.sender.address)
        assertNotNull(lunch.date)
        assertTrue(mails.single { it.subject == "Your order has been sent" }.hasAttachments)
    }

    @Test
    fun aSentMailReachesTheRecipientsInbox() = runBlocking {
        val request = SendMailRequest(
            messageId = "", mailPriority = MailPriority.NORMAL, attachments = emptyList(),
            recipientsTo = listOf(MessageAddressEntity(address = "ben@mail.example", name = "Ben Kraus")),
            sender = MessageAddressEntity(address = "anna@mail.example"),
            subject = "Train times", messageFormat = "PLAIN", messageContent = "The train leaves at 8.")
        assertTrue(emails.sendMail(anna, false, request) is LoadResult.Success)

        // The sent mail must show up in two places, the recipient's INBOX and the sender's
        // INBOX/Sent.
        assertTrue("Train times" in subjects(ben, "INBOX"))
        assertTrue("Train times" in subjects(anna, "INBOX/Sent"))
    }

    @Test
    fun aTextPartCutWithinAnEscapeStillParses() {
        val a = "a".repeat(999_999)
        // The four escapes start at character offsets 999,999, 1,000,000, 999,999 and 1,000,004,
        // so each sits around the millionth character, where shortening the text can cut through
        // it.
        for (text in listOf("$a\\\"b", "${a}a\\nb", "$a\\u00e9b", "${a}aaaaa\\\\")) {
            val json = emails.parseResponseBodyAndReduceSizeOfTextPartInJson("{\"textPart\":\"$text\",\"isHtml\":false}".byteInputStream())
            // isHtml comes after textPart, so reading it back proves the shortened JSON still
            // parses as a whole.
            assertEquals(false, Gson().fromJson(json, Map::class.java)["isHtml"])
        }
    }
}
