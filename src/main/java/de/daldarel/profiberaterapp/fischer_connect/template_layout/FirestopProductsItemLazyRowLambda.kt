/*
 * Fills a lazy row for a firestop products section. A leading item holds the section's general
 * content, then one card follows for each entry in `productValues`. Third-party products get a
 * selection card and Fischer variants get a Fischer card. All items share the same modifier, the
 * same callback and the same section item.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct

class FirestopProductsItemLazyRowLambda(

    private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopProductsItem,
    private val modifier: Modifier,
    private val onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct?) -> Unit,
) {
    /**
     * Items are added in order: the content item first, then the products in the order of
     * `productValues`. Two products give three items.
     */
    fun invoke(lazyRow: LazyListScope) {
        lazyRow.item {
            CdFirestopProductsItemContent(
                modifier, onSelectFirestopProduct, cdFirestopProductsItem
            ).run { invoke() }
        }
        // Only these two product types add an item. A value matching neither branch adds nothing
        // to the row.
        cdFirestopProductsItem.productValues.forEach { product ->

            when (product) {

                is CdFirestopAvailableThirdPartyProduct ->
                    lazyRow.item {
                        FirestopProductsItemSelectLambda(
                            modifier, onSelectFirestopProduct, cdFirestopProductsItem, product
                        )(this)
                    }

                is CdFirestopFischerProductVariant ->
                    lazyRow.item {
                        // The callback here takes a nullable product. It can still be passed where
                        // the Fischer card expects a non-null one, because function types are
                        // contravariant in their parameters.
                        FirestopProductsItemFischerLambda(
                            modifier, onSelectFirestopProduct, cdFirestopProductsItem, product
                        )(this)
                    }
            }
        }
    }
}
