// Stand-in for activity-compose (androidx.activity.compose): composes content in an activity, and
// the back and activity-result helpers of composables.
@file:JvmName("ComponentActivityKt")

package androidx.activity.compose

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView

/** Composes [content] as the activity's content view. */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    val root = window.decorView.findViewById<ViewGroup>(android.R.id.content)
    val existing = root?.getChildAt(0) as? ComposeView
    if (existing != null) {
        existing.parentCompositionContext = parent
        existing.setContent(content)
    } else {
        val view = ComposeView(this)
        view.parentCompositionContext = parent
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // As on a device, the content view composes once it is attached to the activity's window
        // (when the activity is shown, after onResume), not within onCreate.
        if (view.isAttachedToWindow) {
            view.setContent(content)
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    view.setContent(content)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }
}
