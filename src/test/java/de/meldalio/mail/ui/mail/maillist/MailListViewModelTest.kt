/*
 * Fills a fresh in-memory Room database through RoomMailRepository for each test and drives a
 * MailListViewModel for one folder of one account against that store. Every wait uses `first` on
 * uiState inside a 5 s timeout, so a state that never comes fails the test instead of hanging it.
 */
package de.meldalio.mail.ui.mail.maillist

import android.app.Application
import androidx.room.Room
import app.account.storage.RoomMailRepository
import app.core.result.ResultWrapper
import app.mapper.EntityMapper
import app.mapper2.MailMapper
import app.mapper2.MailListMapper
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.localstorage.room.model.Mail
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mail.model2.MailEntity
import mail.model2.MailListEntity
import mail.model2.OutboxMailState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailListViewModelTest {
    private lateinit var db: AppDatabase
    private val account = AccountId("acc1")

    @Before
    fun openDatabase() {
        // Robolectric runs the test on the main thread, which Room refuses to query unless this is
        // allowed.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun closeDatabase() = db.close()

    @Test
    fun showsTheInboxFromTheStoreAndMarksASwipedMailRead() = runBlocking {
        // The repository takes the list mapper as EntityMapper<Mail, MailListEntity>, and the
        // unchecked cast is what lets this instance pass.
        @Suppress("UNCHECKED_CAST")
        val listMapper = MailListMapper() as EntityMapper<Mail, MailListEntity>
        val store = RoomMailRepository(db, ResultWrapper(Dispatchers.IO), MailMapper(), listMapper)
        // A date of 2 000 ms against 1 000 ms means "Newer" must come first.
        for ((id, subject, time) in listOf(Triple("m1", "Older", 1_000L), Triple("m2", "Newer", 2_000L))) {
            store.saveProperty(MailEntity(messageId = id, accountId = account, folder = "INBOX", subject = subject, date = Date(time)))
        }
        // m3 lies in another folder and has no date; it must not show in the INBOX list.
        store.saveProperty(MailEntity(messageId = "m3", accountId = account, folder = "Projects", subject = "Elsewhere"))

        val viewModel = MailListViewModel(account, "INBOX", store, Dispatchers.IO)
        val shown = withTimeout(5_000) { viewModel.uiState.first { it.isSuccessResult } }
        // The inbox's mails, newest first; the other folder's mail is not among them.
        assertEquals(listOf("Newer", "Older"), shown.mails.map { it.subject })
        assertEquals(false, shown.isEmptyResult)

        // After the assertion above, index 1 is "Older".
        viewModel.onSwipeReadUnread(shown.mails[1].id)
        // Marking the mail read is asynchronous, so the test waits for the first state with any
        // mail marked read.
        val after = withTimeout(5_000) { viewModel.uiState.first { state -> state.mails.any { it.isRead } } }
        assertEquals(listOf("Older"), after.mails.filter { it.isRead }.map { it.subject })
    }

    @Test
    fun draftsBeyondTheFirstPageShowWhenAQueuedMailSharesTheirStorage() = runBlocking {
        @Suppress("UNCHECKED_CAST")
        val listMapper = MailListMapper() as EntityMapper<Mail, MailListEntity>
        val store = RoomMailRepository(db, ResultWrapper(Dispatchers.IO), MailMapper(), listMapper)
        // The newest mail of the drafts' storage waits in the outbox; 54 drafts are older.
        store.saveProperty(MailEntity(messageId = "q", accountId = account, folder = "INBOX/Drafts", subject = "Queued",
            date = Date(100_000L), outboxMailState = OutboxMailState.OFFLINE_PENDING))
        // Dates run from 1 000 to 54 000 ms, all older than the queued mail's 100 000 ms. That
        // gives 55 stored mails, of which the test expects 49 on the first page and 54 in the end.
        for (n in 1..54) {
            store.saveProperty(MailEntity(messageId = "d$n", accountId = account, folder = "INBOX/Drafts", subject = "Draft $n", date = Date(n * 1_000L)))
        }

        val viewModel = MailListViewModel(account, "INBOX/Drafts", store, Dispatchers.IO)
        val firstPage = withTimeout(5_000) { viewModel.uiState.first { it.isSuccessResult } }
        assertEquals(49, firstPage.mails.size)

        // Scrolled to the end of the first page, the list reads the next one.
        viewModel.attemptLoadingMoreData(firstPage.mails.size - 1)
        // Waiting for more than 49 mails skips the states that still show only the first page.
        val all = withTimeout(5_000) { viewModel.uiState.first { it.mails.size > 49 } }
        assertEquals(54, all.mails.size)
    }
}
