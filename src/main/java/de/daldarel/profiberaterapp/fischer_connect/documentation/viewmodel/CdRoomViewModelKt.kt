/*
 * Returns a new Data state with only the section layout replaced. If the layout is null, the copy
 * keeps it null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged

/**
 * Forwards the changed item to the layout's own onSectionItemChanged.
 */
internal fun CdRoomViewModel.State.Data.onSectionItemChanged(updatedItem: CmcdSectionItem): CdRoomViewModel.State.Data {
    return copy(
        cmcdSectionLayout = cmcdSectionLayout?.onSectionItemChanged(updatedItem),
    )
}

/**
 * Runs the layout's dependency rules across its items.
 */
internal fun CdRoomViewModel.State.Data.applyItemDependencies(): CdRoomViewModel.State.Data {
    return copy(
        cmcdSectionLayout = cmcdSectionLayout?.applyItemDependencies(),
    )
}
