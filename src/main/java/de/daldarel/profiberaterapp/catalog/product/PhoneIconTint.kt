/*
 * Sets the phone icon, drawn in colorFischerRed, on an image view; stateless, so the single object
 * is reused for each cell.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintVectorDrawable

/**
 * Tint for the phone icon.
 */
object PhoneIconTint : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) = with(imageView) {
        setImageDrawable(context.tintVectorDrawable(R.drawable.ic_phone, R.color.colorFischerRed))
    }
}
