/*
 * Styles an image view as the right-pointing navigation arrow: sets the arrow drawable, tints it
 * with the navigation-arrow colour and pads its right side.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatImageView

import de.pelnora.common.R
import de.pelnora.common.util.extensions.setImageTintListColorResource

import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.rightPadding

internal object ArrowIconStyle : (AppCompatImageView) -> Unit {
  override fun invoke(imageView: AppCompatImageView) {
    imageView.imageResource = R.drawable.ic_arrow_right
    imageView.setImageTintListColorResource(R.color.colorNavigationArrows)
    // dip turns 16 dp into pixels for this screen's density, so the gap looks the same size on
    // every device.
    imageView.rightPadding = imageView.context.dip(16)
  }
}
