/*
 * Builds a story card once per cell. It fixes the frame to a 4:3 aspect ratio, registers
 * StoryClickBinder to run on each cell update, then adds a centered, hidden progress bar and an
 * image view. The progress bar is created first so it can be handed to ThumbnailViewInit, whose
 * thumbnail request listener shows and hides it.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.view.Gravity
import android.view.View
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import org.jetbrains.anko.progressBar

internal class StoryCardInit(
    private val cell: ReusableComponent.ComponentContext<Context, FischerStory>,
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State,
            DashboardFragment.Action>
) : (FixedAspectRatioFrameLayout) -> Unit {

    override fun invoke(cardLayout: FixedAspectRatioFrameLayout) {
        cardLayout.aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(4f, 3f)
        // Registered before the children are added; the binder only sets the frame's click
        // listener, so it does not depend on them.
        cell.onUpdate(cardLayout, StoryClickBinder(renderContext))
        cardLayout.run {
            // Shown by the thumbnail request while the image is loading.
            val progressBar = progressBar {
                // Starts hidden; the thumbnail request's start callback makes it visible.
                visibility = View.GONE
                isIndeterminate = true
            }.lparams {
                gravity = Gravity.CENTER
            }
            appCompatImageView {
                ThumbnailViewInit(cell, progressBar).invoke(this)
            }
        }
    }
}
