package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem

/**
 * Supplies the list key of an area item.
 */
internal object AreaIdSelector : (CmAreaListItem) -> AreaId {
    /**
     * Lazy lists require unique keys, so two items with the same id in one list would fail.
     */
    override fun invoke(item: CmAreaListItem): AreaId = item.id
}
