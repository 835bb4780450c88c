/*
 * Builds Coil image painters for Compose and maps Coil's painter states onto the app's
 * PainterState. rememberImagePainter builds an ImageRequest on the application context, lets the
 * caller adjust it, and passes it to rememberAsyncImagePainter.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest

@Composable
fun rememberImagePainter(
    model: Any?,
    enabled: Boolean = true,
    configure: ImageRequest.Builder.() -> Unit = {}
): AsyncImagePainter {
    // A single flag sets both memory and disk caching, so disabling it turns off both caches for
    // this request.
    val policy = if (enabled) CachePolicy.ENABLED else CachePolicy.DISABLED
    val request = ImageRequest.Builder(LocalContext.current.applicationContext)
        .data(model)
        .memoryCachePolicy(policy)
        .diskCachePolicy(policy)
        .apply(configure)
        .build()
    return rememberAsyncImagePainter(model = request, Coil.imageLoader(LocalContext.current.applicationContext))
}

fun AsyncImagePainter.State.toPainterState(): PainterState =
    when (this) {
        AsyncImagePainter.State.Empty -> PainterState.Empty
        is AsyncImagePainter.State.Loading -> PainterState.Loading
        is AsyncImagePainter.State.Success -> PainterState.Success
        is AsyncImagePainter.State.Error -> PainterState.Error
    }
