/*
 * Prepares the text view that shows the retailer type. It gets white 21sp text centred vertically,
 * a minimum height of one list item, and a state binding for its text.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource
import kotlin.math.roundToInt

internal class RetailerTypeViewSetup(private val renderContext: RenderContext<*, RetailerFilterDialog.State, *>) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        with(view) {
            textColorResource = R.color.colorTextWhite
            textSize = 21F
            gravity = Gravity.CENTER_VERTICAL
            // Reads the theme's preferred list item height as a float and rounds it to whole
            // pixels.
            minimumHeight = renderContext.ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
            // Registers RetailerTypeTextBinder with the render context for this view, so the text
            // comes from state, not from this setup.
            renderContext.onStateChanged(view, RetailerTypeTextBinder)
        }
    }
}
