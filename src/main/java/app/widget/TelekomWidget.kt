package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceId
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.unit.ColorProvider
import app.loadstate.LoadResult
import de.meldalio.mail.R
import appwidget.WidgetInfoProvider
import kotlinx.coroutines.flow.first
import mail.model2.MailEntity
import mail.sync.AccountRepository
import mail.sync.ExtendedCrudRepository
import mail.sync.MailRepository
import model.MailItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.DateFormat

/**
 * The home-screen widget that TelekomWidgetReceiver serves and TelekomWidgetSyncWorker updates: the
 * inbox of the account stored for the widget, one entry per mail (MailSenderSemanticsContent with
 * its subject row), then the footer; for all accounts the inboxes of every account, newest first. A
 * widget with no stored account shows the footer alone.
 */
class TelekomWidget : GlanceAppWidget(), KoinComponent {
    private val widgets: ExtendedCrudRepository by inject()

    private val mails: MailRepository by inject()

    private val accounts: AccountRepository by inject()

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val widgetId = WidgetInfoProvider(context).getAppWidgetId(id)
        val widget = (widgets.getAllAccounts() as? LoadResult.Success)?.data?.firstOrNull { it.widgetId == widgetId }
        // All accounts: the inboxes of every account, newest first.
        val accountIds = if (widget?.accountId?.isAllAccounts == true) {
            (accounts.observeAccountList().first { it !is LoadResult.Loading } as? LoadResult.Success)?.data.orEmpty().map { it.toAccountId() }
        } else listOfNotNull(widget?.accountId)
        val inboxes = accountIds.flatMap { accountId ->
            (mails.observeFolderMails(accountId, INBOX, null).first { result -> result !is LoadResult.Loading } as? LoadResult.Success)?.data.orEmpty()
        }
        val items = inboxes.sortedByDescending { it.date }.map { it.toMailItem() }
        provideContent { WidgetContent(context, items) }
    }

    @Composable
    private fun WidgetContent(context: Context, items: List<MailItem>) {
        Column(GlanceModifier.fillMaxSize()) {
            for (item in items) {
                MailSenderSemanticsContent(
                    context, "${item.title}, ${item.subtitle.orEmpty()}, ${item.dateText}", item,
                    unreadColor, readColor, 1f, accentColor, mutedColor
                ).drawColumnContent(this)
            }
            Row(GlanceModifier.fillMaxWidth()) { MailFooterRowContent(context, accentColor).drawRowContent(this) }
        }
    }

    /** One mail as the widget lists it: sender, subject and date, with its flags. */
    private fun MailEntity.toMailItem() = MailItem(
        title = sender.name?.takeIf { it.isNotBlank() } ?: sender.address.orEmpty(),
        subtitle = subject.takeIf { it.isNotBlank() },
        dateText = date?.let { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(it) }.orEmpty(),
        isUnread = !isRead,
        isReplied = isAnswered,
        isForwarded = isForwarded,
        hasAttachment = hasAttachments,
        isFlagged = false
    )

    private companion object {
        const val INBOX = "INBOX"
        val unreadColor = ColorProvider(R.color.text_default)
        val readColor = ColorProvider(R.color.dark_grey_telekom2)
        val accentColor = ColorProvider(R.color.notification_accent)
        val mutedColor = ColorProvider(R.color.grey_between_dark_and_bright)
    }
}
