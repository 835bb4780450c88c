/*
 * Fills a text view with the item's result count. The count is formatted through a string
 * resource, using the context of the render cell given to the constructor.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent

class ResultCountTextUpdater(private val renderCell: ReusableComponent.ComponentContext<*, *>) : (AppCompatTextView, AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) -> Unit
{
    override fun invoke(textView: AppCompatTextView, item: AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) {
        // With no item or advice, null is passed as the format argument.
        textView.text =
            renderCell.ctx.getString(
                R.string.adviser_product_family_result_count,
                item?.categoryFixingAdvice?.resultCount
            )
    }
}
