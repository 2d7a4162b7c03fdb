package app.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceId

/**
 * The home-screen widget that TelekomWidgetReceiver serves and TelekomWidgetSyncWorker updates.
 */
class TelekomWidget : GlanceAppWidget() {
    /**
     * Provides no content: the widget's rows (MailSubjectRowContent, MailFooterRowContent,
     * MailSenderSemanticsContent) are not in the build yet.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
    }
}
