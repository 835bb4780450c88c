/*
 * Sets up the step image view and registers CalculatorStepImageLoader, so the view reloads its
 * image whenever the calculator state changes.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.widget.ImageView
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.PicassoImageView

internal class CalculatorImageConfigurer(private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>) :
    (PicassoImageView) -> Unit by { view: PicassoImageView ->
        view.adjustViewBounds = true
        /**
         * CENTER_CROP fills the whole 16:9 card and crops any overflow instead of letterboxing.
         */
        view.scaleType = ImageView.ScaleType.CENTER_CROP

        renderContext.onStateChanged(view, CalculatorStepImageLoader)
    }
