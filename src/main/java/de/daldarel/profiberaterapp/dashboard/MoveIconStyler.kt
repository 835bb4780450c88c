/*
 * Sets the dashboard's move icon on an AppCompatImageView. It uses the render context's ctx to
 * load R.drawable.dashboard_move tinted with R.color.colorTextNormal, so the icon matches the
 * normal text colour.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatImageView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintDrawable
import de.pelnora.common.util.flux.RenderContext

internal class MoveIconStyler(
        private val createComponent: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (AppCompatImageView) -> Unit {

    override fun invoke(imageView: AppCompatImageView) {
        imageView.setImageDrawable(
                createComponent.ctx.tintDrawable(R.drawable.dashboard_move, R.color.colorTextNormal)
        )
    }
}
