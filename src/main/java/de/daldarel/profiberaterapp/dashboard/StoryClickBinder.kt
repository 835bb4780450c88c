/*
 * On each cell update, attaches a click listener to the card that dispatches an OpenFischerStory
 * action carrying the bound story.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout

internal class StoryClickBinder(
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State,
            DashboardFragment.Action>
) : (FixedAspectRatioFrameLayout, FischerStory?) -> Unit {

    override fun invoke(frameLayout: FixedAspectRatioFrameLayout, story: FischerStory?) {
        // A null story sets no listener and clears none, so a listener from an earlier binding
        // stays in place.
        if (story != null)
            frameLayout.setOnClickListener {
                renderContext.dispatch(DashboardFragment.Action.OpenFischerStory(story))
            }
    }
}
