/*
 * Returns the id field of an area list item as its AreaId, with no other lookup or side effect.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem

private object SelectFloorAreaIdMapper : (CmAreaListItem) -> AreaId {
    override operator fun invoke(item: CmAreaListItem) = item.id
}
