/*
 * Turns a port's position and enabled flag into an AreaPage Sensors.Port positioned value and
 * hands it to the pager's onPositioned callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.ui.AreaPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

internal class SensorPortPositionAction(

    private val onPositioned: (PagerScreenPage.Positioned) -> Unit

) : (Position, Boolean) -> Unit {

    override fun invoke(
        portPosition: Position,
        portEnabled: Boolean
    ) {
        // Only the root offset is taken from the position; the enabled flag passes through
        // unchanged.
        onPositioned(
            AreaPage.Positioned.Sensors.Port(
                portPosition.rootOffset,
                portEnabled = portEnabled
            )
        )
    }
}
