/*
 * Binds a one-line white, auto-sizing text view to the state's localRetailer list. The styling is
 * set once. A callback registered with the render context then writes the formatted retailer count
 * into the text and sets visibility from whether the list is non-empty.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource

internal class RetailerCountTextBinder(private val context: RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>) : (AppCompatTextView) -> Unit {
    override fun invoke(appCompatTextView: AppCompatTextView): Unit = appCompatTextView.run {
        textColorResource = R.color.colorTextWhite

        maxLines = 1
        includeFontPadding = false

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 9, 14, 1, TypedValue.COMPLEX_UNIT_SP)
        // Each call sets both text and visibility from the list. For example, three retailers
        // format the string with 3 and pass true to toVisibility, while an empty list formats it
        // with 0 and passes false.
        this@RetailerCountTextBinder.context.onStateValueChanged(
                this,
                ProductVariantFragment.State::localRetailer,
                { text = this@RetailerCountTextBinder.context.ctx.getString(R.string.article_amount_available_at_retailer, it.size); visibility = it.isNotEmpty().toVisibility() }
        )
    }
}
