/*
 * Pager position callback that discards every positioned value it receives.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage

internal object SensorsPagerPositionedNoOp : (PagerScreenPage.Positioned) -> Unit {

    // NOP
    override fun invoke(page: PagerScreenPage.Positioned) {}
}
