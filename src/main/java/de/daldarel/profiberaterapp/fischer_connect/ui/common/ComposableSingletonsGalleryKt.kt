/*
 * Holds two reusable composable lambdas for an image gallery. One draws each gallery entry as an
 * 80 dp RenderImage with its index and its content slot. The other fills a subcompose async image
 * while it loads.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

internal object ComposableSingletonsGalleryKt {
  /* [ComposableLambdaImpl(878964233, false)]*/
  internal val lambda1: @Composable BoxScope.(imageIndex: Int, image: Any, content: @Composable () -> Unit) -> Unit =/*ComposableLambdaImpl*/{ it: Int, image: Any, content: @Composable () -> Unit ->
      // the item is passed both as image and as its key
      RenderImage(Modifier.size(80.dp), it, image, image, content)
  }

  /* [ComposableLambdaImpl(1906481807, false)]*/
  internal val lambda2: @Composable SubcomposeAsyncImageScope.() -> Unit =/*ComposableLambdaImpl*/{
    if (painter.state is AsyncImagePainter.State.Loading) {
      // While Coil's painter reports Loading, a spinner is shown instead of the picture, and the
      // check runs again on each recomposition.
      CircularProgressIndicator()
    } else {
      // Every state other than Loading draws whatever the painter currently holds.
      SubcomposeAsyncImageContent()
    }
  }
}
