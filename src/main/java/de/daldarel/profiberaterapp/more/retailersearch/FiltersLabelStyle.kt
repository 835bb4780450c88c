/*
 * Styles the dialog's filters heading with large white text, reading the title through the render
 * context's context instead of a resource setter.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource

/**
 * Only the context of the render context is used, and the action type ties this class to the
 * retailer filter dialog.
 */
internal class FiltersLabelStyle(private val renderContext: RenderContext<*, *, RetailerFilterDialog.Action>) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        with(view) {
            textSize = 21F
            textColorResource = R.color.colorTextWhite
            text = renderContext.ctx.getString(R.string.filters)
        }
    }
}
