/*
 * Styles a text view as a bold white one-line label with the find-nearby string, and lets the text
 * size adjust to fit.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

internal class FindNearbyTextBinder(private val context: RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>) : (AppCompatTextView) -> Unit {
    override fun invoke(appCompatTextView: AppCompatTextView): Unit = appCompatTextView.run {
        textResource = R.string.retailer_find_nearby
        textColorResource = R.color.colorTextWhite
        typeface = this@FindNearbyTextBinder.context.ctx.fontBold

        maxLines = 1
        // Turning off font padding keeps the single line tight vertically.
        includeFontPadding = false

        // Uniform auto-size shrinks the text from 14sp down to 9sp in 1sp steps instead of cutting
        // it off.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 9, 14, 1, TypedValue.COMPLEX_UNIT_SP)
    }
}
