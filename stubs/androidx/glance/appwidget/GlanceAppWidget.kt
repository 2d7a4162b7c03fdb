// Stand-in for Glance (androidx.glance.appwidget): an app widget and its broadcast receiver. The
// receiver asks the widget to provide its content on each update, on a background coroutine; the
// content composes on the Compose stand-in's runtime in a view kept for each placed widget, so the
// screen tree shows it (nothing is drawn).
package androidx.glance.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The id of one placed widget. */
interface GlanceId

/** The id of a placed app widget. */
data class AppWidgetId(val appWidgetId: Int) : GlanceId

/** An app widget whose content is given by [provideGlance]. */
abstract class GlanceAppWidget {
    /** Provides the content of the widget [id]. */
    abstract suspend fun provideGlance(context: Context, id: GlanceId)

    /** Called when the widget [glanceId] is removed. */
    open suspend fun onDelete(context: Context, glanceId: GlanceId) {}

    /** Provides the content of [id] again. */
    suspend fun update(context: Context, id: GlanceId) =
        withContext(GlanceTarget(context, id)) { provideGlance(context, id) }
}

/** The widget whose content is being provided, for [provideContent]. */
private class GlanceTarget(val context: Context, val id: GlanceId) : AbstractCoroutineContextElement(GlanceTarget) {
    companion object Key : CoroutineContext.Key<GlanceTarget>
}

/** The views holding the placed widgets' content, by widget. */
private val widgetViews = HashMap<GlanceId, ComposeView>()

/** The view holding the content of the placed widget [appWidgetId], or null before its first update. */
fun glanceViewOf(appWidgetId: Int): ComposeView? = synchronized(widgetViews) { widgetViews[AppWidgetId(appWidgetId)] }

/**
 * Composes [content] as the content of the widget being updated, in place of what it showed, on
 * the main thread.
 */
suspend fun GlanceAppWidget.provideContent(content: @Composable () -> Unit) {
    val target = coroutineContext[GlanceTarget] ?: error("provideContent outside provideGlance")
    withContext(Dispatchers.Main.immediate) {
        val view = synchronized(widgetViews) { widgetViews.getOrPut(target.id) { ComposeView(target.context) } }
        view.setContent(content)
    }
}

/** The broadcast receiver of a Glance widget. */
abstract class GlanceAppWidgetReceiver : AppWidgetProvider() {
    /** The widget this receiver serves. */
    abstract val glanceAppWidget: GlanceAppWidget

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                appWidgetIds.forEach { glanceAppWidget.update(context, AppWidgetId(it)) }
            } finally {
                pending?.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                appWidgetIds.forEach { glanceAppWidget.onDelete(context, AppWidgetId(it)) }
            } finally {
                pending?.finish()
            }
        }
    }
}
