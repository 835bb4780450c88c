/*
 * Maps a third-party product list item to its product id, in the form ItemsKeyAt expects for its
 * key function.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId

object ItemToProductId : (CdFirestopThirdPartyProductListItem) -> ProductId {
    override fun invoke(item: CdFirestopThirdPartyProductListItem) = item.id
}
