/*
 * Styles the caption of one document row as white text, built from a format string resource with
 * the document's name as its argument.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource

internal class ProductAssemblyPdfTextStyle(
    private val context: RenderContext<Unit, State, Action>,
    private val document: Document
) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        view.textColorResource = R.color.colorTextWhite
        // Only the document name is filled in, so the wording around it comes from the
        // view_pdf_format resource.
        view.text = context.ctx.getString(R.string.view_pdf_format, document.name)
        // A bare float passed to textSize is read by setTextSize as scaled pixels.
        view.textSize = 17f
    }
}
