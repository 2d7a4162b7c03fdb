// Stand-in for Compose UI (androidx.compose.ui.platform): the Android view that hosts a
// composition. It composes its content with the platform locals provided and disposes of it when
// its lifecycle owner is destroyed.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** A view showing composable content. */
open class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var composition: Composition? = null

    /** The composition context this view's composition is started below, if any. */
    var parentCompositionContext: CompositionContext? = null

    /** Whether content was set. */
    val hasComposition: Boolean get() = composition != null

    /** Composes [content] in this view, replacing what it showed. */
    fun setContent(content: @Composable () -> Unit) {
        val owner = lifecycleOwner()
        val c = composition ?: Recomposer.newComposition(parentCompositionContext).also {
            composition = it
            ComposeScreen.attach(this)
            owner?.lifecycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) disposeComposition()
                }
            })
        }
        val context = context
        c.setContent {
            CompositionLocalProvider(
                LocalContext provides context,
                LocalConfiguration provides context.resources.configuration,
                LocalView provides this,
                androidx.lifecycle.compose.LocalLifecycleOwner provides (owner ?: ProcessLifecycleOwnerHolder.owner),
                LocalClipboardManager provides AndroidClipboardManager(context),
                LocalUriHandler provides AndroidUriHandler(context),
                LocalDensity provides androidx.compose.ui.unit.Density(context.resources.displayMetrics.density, context.resources.configuration.fontScale)
            ) {
                content()
            }
        }
    }

    /** Disposes of the composition, ending its effects. */
    fun disposeComposition() {
        composition?.dispose()
        composition = null
        ComposeScreen.detach(this)
    }

    internal val compositionImpl: CompositionImpl? get() = composition as? CompositionImpl

    private fun lifecycleOwner(): LifecycleOwner? {
        var c: Context? = context
        while (c != null) {
            if (c is LifecycleOwner) return c
            c = (c as? android.content.ContextWrapper)?.baseContext
        }
        return null
    }
}

/** The lifecycle owner for compositions outside an activity. */
internal object ProcessLifecycleOwnerHolder {
    val owner: LifecycleOwner = object : LifecycleOwner {
        private val registry = androidx.lifecycle.LifecycleRegistry.createUnsafe(this).also {
            it.currentState = Lifecycle.State.RESUMED
        }
        override val lifecycle: Lifecycle get() = registry
    }
}
