/*
 * Shows an advised category's advise count in a text view, formatted with the
 * adviser_product_family_result_count string resource looked up through the component context
 * passed at construction.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import kotlin.Unit

/**
 * Used to updated the advised count value on a advised category object.
 */
class CategoryResultCountUpdater(
    private val componentContext: ReusableComponent.ComponentContext<*, *>
) : (AppCompatTextView, FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?) -> Unit {

    override fun invoke(
        textView: AppCompatTextView,
        item: FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        // If the item or category is null, the resource is still formatted, but with a null
        // argument, so the view is not cleared.
        textView.text = componentContext.ctx.getString(
            R.string.adviser_product_family_result_count,
            item?.firestopAdvisedCategory?.adviseCount
        )
    }

}
