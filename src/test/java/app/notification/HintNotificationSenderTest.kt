package app.notification

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.intent.IntentBuilder
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.notification.MailErrorCode
import mail.notification.NotificationResult
import mail.sync.AccountDataRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.coroutines.Continuation

// The app's own Application is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HintNotificationSenderTest {

    /** One account, as the storage's account flow gives it. */
    private class OneAccount(private val account: AccountEntity) : AccountDataRepository {
        override fun observeAccounts(): Flow<*> = flowOf(LoadResult.Success(listOf(account)))
        override suspend fun getAccounts() = LoadResult.Success(listOf(account))
        override fun close() {}
    }

    /** A failed send posts the hint whose title is the string known only by its number. */
    @Test
    fun failedSendPostsHintTitledWithTheNumericIdString() = runBlocking {
        val context: Application = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val account = AccountEntity(id = "acc1", email = "anna@example.org")
        val sender = HintNotificationSender(
            context,
            NotificationManagerCompat.from(context),
            OneAccount(account),
            IntentBuilder(context, Application::class.java),
            NotificationHelperFactory(),
        )

        val result = sender.showHintNotification(MailErrorCode.MailSendError, AccountId(account.id))

        assertEquals(NotificationResult.Displayed, result)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        // A string known only by its number has its resource name as its value.
        assertEquals("load_state_string_id_first", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
    }
}
