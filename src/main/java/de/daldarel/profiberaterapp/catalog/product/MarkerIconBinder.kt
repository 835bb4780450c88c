/*
 * Sets an image view's content to the marker vector drawable tinted white, with the color resolved
 * through the render context's ctx. The binder is applied to the view as a plain function.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.flux.RenderContext

internal class MarkerIconBinder(private val context: RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>) : (AppCompatImageView) -> Unit {
    override fun invoke(appCompatImageView: AppCompatImageView): Unit = appCompatImageView.run {
        setImageDrawable(tintedVectorDrawable(R.drawable.ic_marker, ContextCompat.getColor(this@MarkerIconBinder.context.ctx, R.color.white)))
    }
}
