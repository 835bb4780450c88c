/*
 * Styles the dialog's title text view once, with a fixed size, white text and the filters string
 * read through the render context.
 */
package de.daldarel.profiberaterapp.catalog.filter

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.setTextColorResource

internal class FilterTitleStyle(private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.apply {
            // The textSize setter takes scaled pixels, so the title scales with the user's font
            // size.
            textSize = 21f
            setTextColorResource(R.color.colorTextWhite)
            text = renderContext.ctx.getString(R.string.filters)
        }
    }
}
