package app.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceId

/**
 * The home-screen widget that TelekomWidgetReceiver serves and TelekomWidgetSyncWorker updates.
 */
class TelekomWidget : GlanceAppWidget() {
    /**
     * Provides no content: the first commit holds the widget's rows (MailSenderSemanticsContent with
     * MailSubjectRowContent, MailFooterRowContent) but not the content that lists them for a widget.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
    }
}
