/*
 * Puts the item's marketing claim into a text view with its HTML markup stripped.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.util.extensions.stripHtml

object MarketingClaimTextUpdater : (AppCompatTextView, AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) -> Unit
{
    override fun invoke(
        textView: AppCompatTextView,
        item: AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        // If the item, advice or claim is null, the text is set to null, which clears any earlier
        // text.
        textView.text = item?.categoryFixingAdvice?.marketingClaim?.let{it.stripHtml()}
    }
}
