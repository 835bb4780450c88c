package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

/**
 * The index is fixed when the listener is built, so only a cell built with index 0 ever reports.
 */
internal class IotBoxIndexedPositionListener(

    private val index: Int,
    private val onPositioned: (Position) -> Unit

) : (Position) -> Unit {

    // Pass only the position of the first item to the positioner.

    override fun invoke(position: Position) {
        if (index == 0) onPositioned(position)
    }
}
