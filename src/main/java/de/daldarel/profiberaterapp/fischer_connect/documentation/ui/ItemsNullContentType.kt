/*
 * Content-type function that returns null for every third-party product list item, since Nothing?
 * allows no other value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem

object ItemsNullContentType : (CdFirestopThirdPartyProductListItem) -> Nothing? {
    override fun invoke(item: CdFirestopThirdPartyProductListItem) = null
}
