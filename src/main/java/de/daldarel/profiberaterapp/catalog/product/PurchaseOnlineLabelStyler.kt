/*
 * Styles a text view as the single-line purchase-online label. It sets the string, white colour,
 * bold font, no font padding and uniform auto-sizing.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.setTextResource

internal class PurchaseOnlineLabelStyler(
    private val renderContext: RenderContext<
            ProductVariantFragment.RenderArgs,
            ProductVariantFragment.State,
            ProductVariantFragment.Action
            >
) : Function1<AppCompatTextView, Unit> {

    override fun invoke(text: AppCompatTextView) {
        text.setTextResource(R.string.article_purchase_online)
        text.setTextColorResource(R.color.colorTextWhite)
        // The bold typeface is read from fontBold on renderContext.ctx, so that context must be
        // usable whenever this styler runs.
        text.typeface = renderContext.ctx.fontBold
        text.maxLines = 1
        // Turning off font padding removes the extra space above and below the glyphs, so the text
        // fits tighter in the label.
        text.includeFontPadding = false
        // On one line, the text shrinks from 14sp down to 9sp in steps of 1sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(text, 9, 14, 1, TypedValue.COMPLEX_UNIT_SP)
    }
}
