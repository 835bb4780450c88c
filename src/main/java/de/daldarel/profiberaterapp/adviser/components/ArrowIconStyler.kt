/*
 * Styles an image view as a right-pointing gray arrow using the shared up-arrow drawable and a
 * tint.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatImageView
import de.pelnora.common.R
import de.pelnora.common.util.extensions.setImageTintListColorResource
import org.jetbrains.anko.imageResource

object ArrowIconStyler : (AppCompatImageView) -> Unit
{
    override fun invoke(imageView: AppCompatImageView) {
        imageView.run {
            imageResource = R.drawable.ic_arrow_up
            setImageTintListColorResource(R.color.colorMediumGray)
            // Android rotates clockwise, so 90 degrees turns the up arrow to point right.
            rotation = 90f
        }
    }
}
