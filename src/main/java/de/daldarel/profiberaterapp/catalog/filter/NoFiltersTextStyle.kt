/*
 * Styles the text view that tells the user there are no filters, and registers
 * NoFiltersVisibilityUpdate to control when it shows.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.setTextColorResource

/**
 * Shows only if the loaded filter list is empty
 */
internal class NoFiltersTextStyle(private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.apply {
            text = renderContext.ctx.getString(R.string.no_filters)
            setTextColorResource(R.color.colorTextWhite)
            textSize = 17f
            // The view starts hidden. NoFiltersVisibilityUpdate shows it only when the filter list
            // is loaded and empty, because a null list counts as size one.
            isGone = true
            gravity = Gravity.CENTER_HORIZONTAL
            renderContext.onStateChanged(textView, NoFiltersVisibilityUpdate)
        }
    }
}
