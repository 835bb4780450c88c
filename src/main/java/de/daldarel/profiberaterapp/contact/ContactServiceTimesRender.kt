/*
 * Exposes ContactFragment.renderServiceTimes as a function object that builds the service-times
 * FrameLayout, passing the render context straight through.
 */
package de.daldarel.profiberaterapp.contact

import android.widget.FrameLayout
import de.pelnora.common.util.flux.RenderContext

object ContactServiceTimesRender : (RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>) -> FrameLayout {

    override fun invoke(render: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>): FrameLayout {
        return ContactFragment.renderServiceTimes(render)
    }
}
