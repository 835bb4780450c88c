/*
 * Styles a category arrow image by setting the shared up-arrow drawable, tinting it medium gray
 * and rotating it.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatImageView
import de.pelnora.common.R
import de.pelnora.common.util.extensions.setImageTintListColorResource
import kotlin.Unit

/**
 * Used to add the category arrow image styling.
 */
object CategoryArrowStyler :
    (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) {
        imageView.setImageResource(R.drawable.ic_arrow_up)
        imageView.setImageTintListColorResource(R.color.colorMediumGray)
        // A positive rotation turns clockwise, so the up arrow ends up pointing right.
        imageView.rotation = 90f
    }
}
