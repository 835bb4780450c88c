/*
 * Shows a PDF file icon in a given image view and tints it with the primary color. The vector is
 * loaded through VectorDrawableCompat with no theme, and the tint is applied afterward by color
 * resource id.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.imageTintListColorResource

internal object LoadTableIconRenderer : Function1<AppCompatImageView, Unit> {
    override fun invoke(imageView: AppCompatImageView) {
        // PDF icon tinted with the primary color
        imageView.setImageDrawable(VectorDrawableCompat.create(imageView.context.resources, R.drawable.ic_pdf_file, null))
        imageView.imageTintListColorResource = R.color.colorPrimary
    }
}
