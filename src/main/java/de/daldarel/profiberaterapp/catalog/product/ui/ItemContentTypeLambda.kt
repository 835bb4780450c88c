package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery

/** Lambda for the contentType of an item in a lazy list which returns the content type.
 */
public class ItemContentTypeLambda(val items: List<GetMultipleProductDetailsByIdQuery.Product>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The lookup only rejects out-of-range indexes. Every item shares one content type.
        items[index]
        return 5
    }
}
