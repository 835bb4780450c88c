/*
 * Position callback that ignores every position it receives and has no state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

internal object IotBoxEmptyPositionListener : (Position) -> Unit {

    // NOP

    override fun invoke(position: Position) {}
}
