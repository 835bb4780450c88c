/*
 * Binds one item to a two-argument move callback, leaving a one-argument handler that takes only
 * the target, an area or a room.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.ParcelableEither

class MoveItemHandler(
    private val onMove: (item: CdFirestopDocumentSummaryItem, moveTo: ParcelableEither<AreaId, RoomId>) -> Unit,
    private val item: CdFirestopDocumentSummaryItem,
) : (ParcelableEither<AreaId, RoomId>) -> Unit {
    /**
     * Forwards the stored item with whatever target it receives, and nothing is checked or
     * filtered here.
     */
    override fun invoke(moveTo: ParcelableEither<AreaId, RoomId>) {
        onMove(item, moveTo)
    }
}
