/*
 * Styles the "more results" label. It sets the text from a string resource, a 16-size dark gray
 * font, a border drawable whose stroke is tinted in the same dark gray, 8 dp of padding above and
 * below, and horizontal centering.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding

class MoreResultsTextStyle(private val createComponentContext: RenderContext<Unit, State, Action>) :
        (AppCompatTextView) -> Unit {

    override fun invoke(component: AppCompatTextView) = with(component) {
        textResource = R.string.adviser_result_more

        // TextView.setTextSize(float) reads the value as scaled pixels, so this is 16 sp.
        textSize = 16f
        textColorResource = de.pelnora.common.R.color.colorDarkGray

        // Bordered background with a stroke in the text colour
        backgroundDrawable = (ContextCompat.getDrawable(createComponentContext.ctx, R.drawable.border)
                as GradientDrawable).apply {
            // The border resource must inflate to a GradientDrawable for the cast above to
            // succeed; dip(2) converts a 2 dp stroke width to pixels for the current screen
            // density.
            setStroke(dip(2), ContextCompat.getColor(createComponentContext.ctx,
                    de.pelnora.common.R.color.colorDarkGray))
        }
        // Sets 8 dp of padding on both the top and the bottom edge.
        verticalPadding = dip(8)

        gravity = Gravity.CENTER_HORIZONTAL
    }
}
