/*
 * Wraps renderServiceTimes as a function object so that createComponent can pass it to render; it
 * adds no logic of its own.
 */
package de.daldarel.profiberaterapp.contact

import android.widget.FrameLayout
import de.pelnora.common.util.flux.RenderContext

internal object ContactServiceTimes : (RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>) -> FrameLayout {
    override fun invoke(renderContext: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>): FrameLayout {
        return ContactFragment.renderServiceTimes(renderContext)
    }
}
