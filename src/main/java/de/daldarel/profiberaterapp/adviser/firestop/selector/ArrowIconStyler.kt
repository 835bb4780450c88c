/*
 * Styles an image view as a right-pointing navigation arrow: it sets the arrow drawable, tints it
 * with the navigation arrow color and adds space on the right.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatImageView

import de.pelnora.common.R as ColorR
import de.pelnora.common.R as DrawableR
import de.pelnora.common.util.extensions.setImageTintListColorResource

import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.rightPadding

internal object ArrowIconStyler: (AppCompatImageView) -> Unit {

    override fun invoke(imageView: AppCompatImageView) {
        imageView.imageResource = DrawableR.drawable.ic_arrow_right
        imageView.setImageTintListColorResource(ColorR.color.colorNavigationArrows)
        // dip turns 16 density-independent pixels into real pixels for the screen's density, so
        // the gap keeps its size across displays.
        imageView.rightPadding = imageView.dip(16)
    }

}
