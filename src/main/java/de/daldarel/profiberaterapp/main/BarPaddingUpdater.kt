package de.daldarel.profiberaterapp.main

import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.flux.RenderContext

import kotlin.math.roundToInt

import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko._FrameLayout

/**
 * This transformer updates the bottom & top padding of the passed in frame layout if the visibility
 * of the top & bottom bar is updated.
 */
class BarPaddingUpdater constructor(private val renderContext: RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>) : (_FrameLayout, MainActivity.State) -> Unit {
    override fun invoke(frameLayout: _FrameLayout, state: MainActivity.State) {
        // Each padding equals the theme's action bar height, rounded to whole pixels, while the
        // matching bar is shown. A hidden bar gives 0.
        frameLayout.topPadding = if (state.showTopBar) renderContext.ctx.dimensionValue(android.R.attr.actionBarSize).roundToInt() else 0
        frameLayout.bottomPadding = if (state.showBottomBar) renderContext.ctx.dimensionValue(android.R.attr.actionBarSize).roundToInt() else 0
    }
}
