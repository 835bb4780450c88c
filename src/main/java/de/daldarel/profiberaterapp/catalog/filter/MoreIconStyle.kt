/*
 * Sets the more icon on an image view and tints it with a colour state list. It also subscribes
 * the view to FutureFilterEnabledUpdate, so it is enabled only when the pending selection has
 * results.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import de.pelnora.common.R
import de.pelnora.common.util.flux.RenderContext

internal class MoreIconStyle(
        private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>,
        private val colors: ColorStateList
) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        view.apply {
            // The R import here is the common library's, so the icon comes from that library.
            setImageDrawable(VectorDrawableCompat.create(renderContext.ctx.resources, R.drawable.ic_icon_more, null))
            // Because the tint is a state list, the icon changes colour when the view is enabled
            // or disabled.
            imageTintList = colors
            renderContext.onStateChanged(view, FutureFilterEnabledUpdate)
        }
    }
}
