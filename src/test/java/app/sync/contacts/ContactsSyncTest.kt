package app.sync.contacts

import app.accountsettings.AccountSettingsViewModel
import app.attachments.KeyValueStore
import app.attachments.NetworkStatus
import app.attachments.PackageNameProvider
import mail.notification.NotificationRepository
import android.Manifest
import android.accounts.Account
import android.app.Application
import android.os.Bundle
import android.provider.ContactsContract
import app.attachments.Analytics
import app.auth.AppEventInteractionRepository
import app.contacts.repository.ContactReader
import app.contacts.repository.ContactRepository
import app.di.SpicaModules
import app.di.StorageModule
import app.di.WorkModule
import app.loadstate.LoadResult
import de.meldalio.mail.R
import de.meldalio.mail.spica.service.ICampaignDialogApi
import de.meldalio.mail.spica.service.IConfigurationApi
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import de.meldalio.mail.spica.service.ITpnsRetrofitApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.sync.AccountRepository
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.device.DeviceSyncManager
import standin.device.StartApp
import standin.spica.SpicaServer
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * Job 12, the contacts sync: the sync adapter that ContactsSyncService hands to Android brings an
 * account's contacts from the Spica server into the device's contacts, where the address
 * suggestions read them.
 */
// The app's own Application is not in the build yet, so the test loads the Koin modules that hold
// the contacts sync; the Spica client is built against the Spica stand-in with the user token in
// the header that the app's token interceptor sets. The device's contacts provider and sync
// manager are the device stand-in's.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsSyncTest {
    private lateinit var server: SpicaServer
    private val anna = AccountEntity(id = "anna", email = "anna@mail.example")
    private val synced = mutableListOf<Long>()

    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T {
        val byName = answers.toMap()
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            byName[method.name]?.invoke(args ?: emptyArray())
        } as T
    }

    @Before
    fun start() {
        server = SpicaServer().start()
        val token = server.tokenFor(server.getAccount(anna.email))
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader(AppEventInteractionRepository.X_USER_TOKEN.f(), token).build())
        }.build()
        val retrofit = Retrofit.Builder().baseUrl(System.getProperty("meldalio.spica.url")!!)
            .addConverterFactory(GsonConverterFactory.create()).client(client).build()
        val app = RuntimeEnvironment.getApplication()
        StartApp.installContacts()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        startKoin {
            androidContext(app)
            modules(SpicaModules.getSpicaModule(), StorageModule.storageModule, WorkModule.workModule, module {
                single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.IO }
                single { retrofit.create(ISpicaRetrofitApi::class.java) }
                single { retrofit.create(IConfigurationApi::class.java) }
                single { retrofit.create(ITpnsRetrofitApi::class.java) }
                single { retrofit.create(ICampaignDialogApi::class.java) }
                single { fake<Analytics>() }
                single<AccountRepository> {
                    fake(
                        "observeAccountList" to { flowOf(LoadResult.Success(listOf(anna))) },
                        "setAccountQuota" to { args -> synced += args[1] as Long; LoadResult.Success(Unit) },
                    )
                }
            })
        }
    }

    /** A sync of the account as Android's sync manager runs it, until the adapter finishes. */
    private fun sync(account: Account) {
        val finished = DeviceSyncManager.sync(RuntimeEnvironment.getApplication(), account, ContactsContract.AUTHORITY, Bundle(), null)
        assertEquals(true, finished!!.await(30, TimeUnit.SECONDS))
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun theAccountsContactsComeIntoTheDevicesContacts() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val account = Account(anna.email, app.getString(R.string.sso_account_type))

        sync(account)

        val suggestions = (GlobalContext.get().get<ContactReader>().findAll() as LoadResult.Success<*>).data as List<*>
        val byName = suggestions.map { it as mail.model2.ContactEntity }.associateBy { it.name }
        assertEquals(setOf("Ben Kraus", "Carla Weber"), byName.keys)
        assertEquals("carla@mail.example", byName.getValue("Carla Weber").primaryMailAddress)
        assertEquals("Weber", byName.getValue("Carla Weber").lastName)

        // The device copies carry the server's ids and versions and are clean; the account keeps
        // the server's contacts time as its last sync.
        val local = (GlobalContext.get().get<ContactRepository>().findContact(account.name, account.type) as LoadResult.Success).data
        assertEquals(2, local.size)
        assertEquals(listOf("1", "1"), local.map { it.version })
        assertEquals(listOf(false, false), local.map { it.isDirty })
        assertEquals(1, synced.size)

        // Read back in full, as the sync does before it sends a device change to the server.
        val repository = GlobalContext.get().get<ContactRepository>()
        val full = local.map { (repository.storeLastModificationTime(account.name, account.type, it.id) as LoadResult.Success).data!! }
        assertEquals(setOf("Ben" to null, "Carla" to "Weber GmbH"), full.map { it.firstName to it.company }.toSet())
    }

    /**
     * A contact that the user deletes in the device's contacts is only flagged there; the next sync
     * deletes it on the server and then for good on the device.
     */
    @Test
    fun aContactDeletedOnTheDeviceIsDeletedOnTheServer() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val account = Account(anna.email, app.getString(R.string.sso_account_type))
        val repository = GlobalContext.get().get<ContactRepository>()
        sync(account)
        val ben = server.getAccount(anna.email).contacts.entries.single { it.value.optString("first") == "Ben" }.key
        val benOnDevice = (repository.findContact(account.name, account.type) as LoadResult.Success).data.single { it.contactId == ben }

        app.contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, "_id=?", arrayOf(benOnDevice.id.toString()))
        sync(account)

        assertEquals(false, server.getAccount(anna.email).contacts.containsKey(ben))
        val left = (repository.findContact(account.name, account.type) as LoadResult.Success).data
        assertEquals(listOf(false), left.map { it.contactId == ben || it.isDeleted })
    }

    /** The groups of one account leave out another account's groups of the same type. */
    @Test
    fun theGroupsOfAnAccountAreOnlyItsOwn() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val type = app.getString(R.string.sso_account_type)
        for (name in listOf(anna.email, "ben@mail.example")) {
            app.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, android.content.ContentValues().apply {
                put("account_name", name); put("account_type", type); put("sourceid", "family-$name"); put("title", "Family")
            })
        }

        val groups = (GlobalContext.get().get<ContactRepository>().findGroup(anna.email, type) as LoadResult.Success).data

        assertEquals(listOf(anna.email), groups.map { it.account })
    }

    /** Switching the account's contacts sync off in its settings removes the synced contacts from the device. */
    @Test
    fun switchingTheSyncOffRemovesTheAccountsContactsFromTheDevice() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val account = Account(anna.email, app.getString(R.string.sso_account_type))
        val repository = GlobalContext.get().get<ContactRepository>()
        sync(account)
        val settings = AccountSettingsViewModel(
            app, anna.toAccountId(),
            fake<AccountRepository>(
                "observeAccountList" to { flowOf(LoadResult.Success(listOf(anna))) },
                "getAccountSettings" to { LoadResult.Success(anna) },
                "setAccountDefault" to { LoadResult.Success(Unit) },
            ),
            repository, fake<NetworkStatus>(), fake<NotificationRepository>(), Dispatchers.IO, PackageNameProvider(app), fake<KeyValueStore>(),
        )

        settings.setSyncEnabled(false)

        val end = System.currentTimeMillis() + 10_000
        suspend fun left() = (repository.findContact(account.name, account.type) as LoadResult.Success).data.filter { !it.isDeleted }
        while (left().isNotEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(emptyList<Any>(), left())
    }
}
