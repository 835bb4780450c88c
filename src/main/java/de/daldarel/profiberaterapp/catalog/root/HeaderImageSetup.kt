/*
 * Sets the catalog root drawable on the header image, center-cropped so it fills the fixed-height
 * strip without stretching.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import de.daldarel.profiberaterapp.R

internal object HeaderImageSetup : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) {
        imageView.setImageResource(R.drawable.catalog_root_header)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
