// Stand-in for landscapist-glide (com.skydoves.landscapist.glide): an image loaded by the real
// Glide. Nothing is drawn: the node carries the image's description, the state goes from loading
// to success or failure, and the failure content shows when loading fails.
@file:JvmName("GlideImageKt")

package com.skydoves.landscapist.glide

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A part that decorates a loaded image; the stand-in draws none. */
interface ImageComponent

/** What Glide loads the model as. */
enum class GlideRequestType { DRAWABLE, BITMAP, GIF }

/** The state of a Glide image. */
sealed class GlideImageState {
    object None : GlideImageState()
    object Loading : GlideImageState()
    data class Success(val data: Any?) : GlideImageState()
    data class Failure(val errorDrawable: Drawable?, val reason: Throwable?) : GlideImageState()
}

private class DrawablePainter(val drawable: Any?) : Painter()

/**
 * Loads the model of [imageModel] with Glide and shows it by its state. The state contents may
 * return any value, so that the composable lambdas of Java callers fit them.
 */
@Composable
fun GlideImage(
    imageModel: () -> Any?,
    modifier: Modifier = Modifier,
    component: ImageComponent? = null,
    requestBuilder: (@Composable () -> RequestBuilder<Drawable>)? = null,
    requestOptions: (@Composable () -> RequestOptions)? = null,
    requestListener: (() -> RequestListener<Drawable>)? = null,
    glideRequestType: GlideRequestType = GlideRequestType.DRAWABLE,
    imageOptions: ImageOptions = ImageOptions(),
    clearTarget: Boolean = false,
    onImageStateChanged: (GlideImageState) -> Unit = {},
    previewPlaceholder: Int = 0,
    loading: (@Composable BoxScope.(imageState: GlideImageState.Loading) -> Any?)? = null,
    success: (@Composable BoxScope.(imageState: GlideImageState.Success, painter: Painter) -> Any?)? = null,
    failure: (@Composable BoxScope.(imageState: GlideImageState.Failure) -> Any?)? = null
) {
    val context = LocalContext.current
    val model = imageModel()
    val options = requestOptions?.invoke()
    val onStateChanged by rememberUpdatedState(onImageStateChanged)
    var state by remember(model) { mutableStateOf<GlideImageState>(GlideImageState.Loading) }
    LaunchedEffect(model) {
        onStateChanged(GlideImageState.Loading)
        val result = if (model == null) {
            GlideImageState.Failure(null, IllegalArgumentException("No image model"))
        } else {
            withContext(Dispatchers.IO) {
                runCatching {
                    var builder = Glide.with(context.applicationContext).asDrawable().load(model)
                    if (options != null) builder = builder.apply(options)
                    builder.submit().get()
                }.fold({ GlideImageState.Success(it) }, { GlideImageState.Failure(null, it) })
            }
        }
        state = result
        onStateChanged(result)
    }
    val description = imageOptions.contentDescription
    Box(modifier.semantics { if (description != null) contentDescription = description }) {
        when (val s = state) {
            is GlideImageState.Loading -> loading?.invoke(this, s)
            is GlideImageState.Success -> success?.invoke(this, s, DrawablePainter(s.data))
            is GlideImageState.Failure -> failure?.invoke(this, s)
            else -> {}
        }
    }
}
