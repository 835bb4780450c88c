/*
 * Styles the operating-principle heading with a larger primary-coloured font and the localized
 * title text. It then subscribes the view to operating-principle changes, so the heading appears
 * only while there are items to list.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.pelnora.common.util.flux.RenderContext
import kotlin.Unit
import org.jetbrains.anko.setTextColorResource

class OperatingPrincipleTitleInit(
    private val context: RenderContext<Unit, State, Action>
) : (AppCompatTextView) -> Unit
{
    override fun invoke(view: AppCompatTextView)
    {
        // The plain float setter takes scaled pixels, so this is 21sp.
        view.textSize = 21F
        view.setTextColorResource(R.color.colorPrimary)
        // The title string is resolved through the render context's Android context.
        view.text = context.ctx.getString(R.string.operating_principle_title)
        // OperatingPrincipleTitleVisibility re-evaluates the heading each time the selected
        // operating principle changes.
        context.onStateValueChanged(view, OperatingPrincipleSelector, OperatingPrincipleTitleVisibility)
    }
}
