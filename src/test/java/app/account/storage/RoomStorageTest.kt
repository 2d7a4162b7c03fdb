/*
 * Starts Koin with only a named IO dispatcher and the service module, then drives the Room-backed
 * repositories that module binds. Each repository is fetched under its store interface and cast to
 * its concrete class; a different binding would fail the cast. Tests write through the
 * repositories and read back through their flows, and sometimes straight through the AppDatabase
 * DAOs. Koin is started before each test and stopped after it, with the database closed first.
 */
package app.account.storage

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.di.AppModules
import app.loadstate.LoadResult
import app.realm.FolderStore
import app.realm.MailboxStore
import app.realm.MessageStore
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.ExistingAccountStoreException
import de.meldalio.mail.localstorage.room.AppDatabase
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.model2.FolderEntity
import mail.model2.FolderType
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import mail.model2.MessageAddressEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The storage module alone, as TelekomMailApplication loads it when its Room flag is set; the
// account layer's adapters hand the screens' calls to these repositories.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomStorageTest {
    private lateinit var koin: Koin
    private lateinit var db: AppDatabase
    /**
     * All data in these tests belongs to this id, which matches the "acc1" passed as AccountEntity
     * id and to the DAO queries.
     */
    private val account = AccountId("acc1")

    // The Room storage module as the program loads it, beside the IO dispatcher of the core module.
    @Before
    fun loadStorageModule() {
        koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module { single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.IO } }, AppModules.getServiceModule())
        }.koin
        // The AppDatabase the module provides; tests query its DAOs directly to check rows the
        // repositories wrote, and stop() closes it.
        db = koin.get()
    }

    @After
    fun stop() {
        db.close()
        stopKoin()
    }

    /**
     * Builds folders for this account with totalCount always unread + 1, so a folder's total and
     * unread counts differ. Example: unread = 2 gives totalCount 3. Hash is null and initial load
     * incomplete for every folder built here.
     */
    private fun folder(path: String, name: String, type: FolderType, level: Int, unread: Int = 0,
                       subfolders: List<FolderEntity> = emptyList()) =
        FolderEntity(path = path, account = account, name = name, type = type, subfolders = subfolders,
            unreadCount = unread, totalCount = unread + 1, hierarchyLevel = level, hash = null,
            isInitialLoadComplete = false)

    @Test
    fun storesAnAccountItsFoldersAndMailsAndReadsThemBack() = runBlocking {
        val accounts = koin.get<MessageStore>() as AccountRepository
        assertTrue(accounts.addAttachment(AccountEntity(id = "acc1", email = "anna@example.org", displayName = "Anna")) is LoadResult.Success)

        val folders = koin.get<FolderStore>() as FolderRepository
        val projects = folder("Projects", "Projects", FolderType.CUSTOM, 0,
            subfolders = listOf(folder("Projects/2024", "2024", FolderType.CUSTOM, 1)))
        // The INBOX and the Projects tree are handed over in one call; Projects/2024 travels only
        // as a subfolder of Projects.
        val synced = folders.deleteFolders(account, listOf(folder("INBOX", "Inbox", FolderType.STANDARD, 0, unread = 2), projects))
        assertTrue(synced is LoadResult.Success)

        // The folder list screen: top-level folders, custom ones first, each with its subfolders.
        val listed = (folders.observeFolder(account).first() as LoadResult.Success).data
        assertEquals(listOf("Projects", "INBOX"), listed.map { it.path })
        assertEquals(listOf("Projects/2024"), listed[0].subfolders.map { it.path })
        // 3 is the INBOX's totalCount from the helper, 2 unread + 1.
        assertEquals(3, (folders.markFolderRead(account, "INBOX") as LoadResult.Success).data)
        // The account as the drawer reads it, with the unread count of its folders.
        val stored = (accounts.countMessages(account) as LoadResult.Success).data
        // 2 is the sum over the three folders: INBOX 2, Projects 0, Projects/2024 0.
        assertEquals("anna@example.org" to 2, stored.email to stored.unreadCount)

        val mails = koin.get<MailboxStore>() as RoomMailRepository
        // Dates 1 000, 2 000 and 3 000 ms give a fixed newest-first order; the third mail sits in
        // Projects, so INBOX queries must leave it out.
        for ((subject, folderPath, time) in listOf(Triple("Older", "INBOX", 1_000L), Triple("Newer", "INBOX", 2_000L),
                Triple("Elsewhere", "Projects", 3_000L))) {
            val saved = mails.saveProperty(MailEntity(messageId = subject, accountId = account, folder = folderPath,
                subject = subject, date = Date(time), sender = MessageAddressEntity(address = "ben@example.org", name = "Ben")))
            assertTrue(saved is LoadResult.Success)
        }
        // The mail list screen: the folder's mails, newest first, and their count.
        val inbox = (mails.observeMessageCount(account, "INBOX", null).first() as LoadResult.Success).data
        // Newer (2 000) comes before Older (1 000); Elsewhere is excluded by folder.
        assertEquals(listOf("Newer", "Older"), inbox.map { it.subject })
        assertEquals("ben@example.org", inbox[1].sender.address)
        // 2L counts only the two INBOX mails, not the one in Projects.
        assertEquals(2L, (mails.observeMailbox(account, "INBOX").first() as LoadResult.Success).data)
    }

    @Test
    fun renamingAFolderMovesItsSubfoldersButNotASiblingStartingTheSame() = runBlocking {
        val folders = koin.get<FolderStore>() as FolderRepository
        // Workshop shares the prefix "Work" with the folder renamed next, so a plain prefix match
        // on paths would wrongly move it too.
        folders.deleteFolders(account, listOf(folder("Work", "Work", FolderType.CUSTOM, 0,
            subfolders = listOf(folder("Work/Sub", "Sub", FolderType.CUSTOM, 1))), folder("Workshop", "Workshop", FolderType.CUSTOM, 0)))
        folders.updateFolderSettings(account, "Work", folder("Jobs", "Jobs", FolderType.CUSTOM, 0))
        // Sorted, so the check does not depend on the DAO's row order; Work/Sub must follow its
        // parent to Jobs/Sub, while Workshop keeps its path.
        assertEquals(listOf("Jobs", "Jobs/Sub", "Workshop"), db.folderDao().getFoldersByAccount("acc1").map { it.path }.sorted())
    }

    @Test
    fun theAccountAndMailRepositoriesStoreReadFlagAndDelete() = runBlocking {
        val accounts = koin.get<MessageStore>() as AccountRepository
        accounts.addAttachment(AccountEntity(id = "acc1", email = "anna@example.org", displayName = "Anna"))
        // A second account with the same id is refused and leaves the stored one as it was.
        val again = accounts.addAttachment(AccountEntity(id = "acc1", email = "other@example.org"))
        assertTrue((again as LoadResult.Error).exception is ExistingAccountStoreException)
        assertEquals("anna@example.org", (accounts.countMessages(account) as LoadResult.Success).data.email)

        val mails = koin.get<MailboxStore>() as RoomMailRepository
        for (id in listOf("m1", "m2")) {
            mails.saveProperty(MailEntity(messageId = id, accountId = account, folder = "INBOX", subject = id))
        }
        // m1 is flagged read; m2 is removed in the next call, whatever its isRead value.
        mails.markMessagesRead(account, listOf(MailIsReadEntity("m1", "INBOX", isRead = true)))
        mails.removeMessages(account, listOf(MailIsReadEntity("m2", "INBOX", isRead = false)))
        val after = (mails.observeMessageCount(account, "INBOX", null).first() as LoadResult.Success).data
        // Only m1 remains, and it carries the read flag set above.
        assertEquals(listOf("m1"), after.map { it.subject })
        assertTrue(after[0].isRead)

        // Deleting the account removes its mails with it.
        assertTrue(accounts.getMessage(account) is LoadResult.Success)
        assertTrue(accounts.countMessages(account) is LoadResult.Error)
        // Reads the DAO flow directly, so the check covers stored rows rather than the
        // repository's own filtering.
        assertTrue(db.mailDao().observeMailsByFolder("acc1", "INBOX").first().isEmpty())
    }
}
