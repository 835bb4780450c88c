/*
 * Turns a sensor property option into its display text, namely the value of its label.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorPropertyEnum

internal object PropertyEnumLabelMapper : (CmSensorPropertyEnum) -> String {
    override fun invoke(option: CmSensorPropertyEnum): String = option.label.value
}
