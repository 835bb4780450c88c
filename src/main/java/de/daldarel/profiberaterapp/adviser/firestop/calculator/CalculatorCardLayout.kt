/*
 * Lays out the calculator card as a 16:9 frame holding one image view. That view is set up by
 * CalculatorImageConfigurer, which keeps its image in step with the calculator state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import de.pelnora.common.util.views.picassoImageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class CalculatorCardLayout(private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>) :
    (FixedAspectRatioFrameLayout) -> Unit by { frameLayout ->
        frameLayout.aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(16f, 9f)

        with(frameLayout) {
            // The width matches the frame and the height wraps its content, so the frame's fixed
            // ratio decides the visible card size.
            picassoImageView(init = CalculatorImageConfigurer(renderContext)).lparams(matchParent, wrapContent)
        }
    }
