/*
 * Returns a state binder that loads the variant's thumbnail URL through Picasso into the captured
 * view; a null thumbnail leaves the image unchanged.
 */
package de.daldarel.profiberaterapp.catalog.product

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.pelnora.common.util.views.PicassoImageView

@Suppress("FunctionName")
fun ThumbnailLoader(picassoImageView: PicassoImageView): (PicassoImageView, State) -> Unit = { _: PicassoImageView, state: State ->
    state.productVariant.thumbnail?.let {
        val imageView: PicassoImageView = picassoImageView
        // The cast requires PicassoImageView to implement Picasso's Target.
        Picasso.get().load(it.url).into(imageView as Target)
    }
}
