/*
 * Turns an image view into the "more" icon. It loads the vector drawable from the common resources
 * through the render context's resources, with a null theme, and then tints it with the color
 * state list given at construction.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import de.pelnora.common.util.flux.RenderContext

internal class MoreIconStyler(
    private val context: RenderContext<*, *, *>,
    private val colors: ColorStateList
) : (AppCompatImageView) -> Unit {

    override fun invoke(view: AppCompatImageView) {
        view.setImageDrawable(
            VectorDrawableCompat.create(
                context.ctx.resources,
                de.pelnora.common.R.drawable.ic_icon_more,
                null
            )
        )
        // A ColorStateList chooses its color from the view's current state, so the icon's tint
        // changes with states such as enabled or pressed.
        view.imageTintList = colors
    }
}
