/*
 * Replaces an image view's drawable with the shopping cart vector icon tinted white. The colour is
 * resolved through the render context's ctx.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.flux.RenderContext

internal class CartIconTinter(
    private val renderContext: RenderContext<
            ProductVariantFragment.RenderArgs,
            ProductVariantFragment.State,
            ProductVariantFragment.Action
            >
) : Function1<AppCompatImageView, Unit> {

    override fun invoke(image: AppCompatImageView) {
        // tintedVectorDrawable receives the colour as a resolved int from ContextCompat.getColor,
        // not as a resource id.
        image.setImageDrawable(image.tintedVectorDrawable(
            de.pelnora.common.R.drawable.ic_shopping_cart,
            ContextCompat.getColor(renderContext.ctx, R.color.white)))
    }
}
