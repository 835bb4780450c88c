/*
 * Configures a Coil image request to load at the image's original size rather than a size taken
 * from the target.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import coil.request.ImageRequest
import coil.size.Size

private object PageImageSizeOriginal : (ImageRequest.Builder) -> Unit {

   override fun invoke(builder: ImageRequest.Builder) {
      builder.size(Size.ORIGINAL)
   }
}
