/*
 * Describes one heartbeat interval option for a sensor gateway, combining the interval with its
 * label, unit, hint and default, and exposes it to slider UI through SliderInterval. The
 * SliderInterval properties are taken from the wrapped values when the object is built. The five
 * constructor values are what travels through the Parcel, written and read back in one fixed order
 * with no null flags.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Default
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Hint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Interval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Unit
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SliderInterval

class CmSensorGatewayHeartbeatInterval(
    val interval: Interval,
    val label: Label,
    val unit: Unit,
    val hint: Hint,
    val default: Default,
) : Parcelable, SliderInterval {

    /**
     * These are stored at construction. The slider sees label.value as its value, unit.value as
     * its title and hint.value as its description, while interval and default feed none of these.
     */
    override val value = label.value
    override val title = unit.value
    override val description = hint.value

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        interval.writeToParcel(dest, flags)
        label.writeToParcel(dest, flags)
        unit.writeToParcel(dest, flags)
        hint.writeToParcel(dest, flags)
        default.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<CmSensorGatewayHeartbeatInterval> {
        override fun createFromParcel(source: Parcel): CmSensorGatewayHeartbeatInterval {
            return CmSensorGatewayHeartbeatInterval(
                Interval.CREATOR.createFromParcel(source),
                Label.CREATOR.createFromParcel(source),
                parcelableCreator<Unit>().createFromParcel(source),
                parcelableCreator<Hint>().createFromParcel(source),
                parcelableCreator<Default>().createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<CmSensorGatewayHeartbeatInterval?> {
            return arrayOfNulls(size)
        }
    }
}
