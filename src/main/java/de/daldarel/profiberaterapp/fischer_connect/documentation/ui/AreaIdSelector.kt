/*
 * Stateless singleton function that returns an area list item's id, typed as Any.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem

private object AreaIdSelector : (CdAreaListItem) -> Any {
    override fun invoke(item: CdAreaListItem) = item.id
}
