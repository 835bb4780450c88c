/*
 * Carries the optional plan location, name and torque of a sensor disc update through a Parcel.
 * Each of the three fields is written as an int presence flag followed by the field's own data,
 * and the data comes only when the flag is 1. createFromParcel reads each flag and its data in the
 * same order, so a null field costs only its flag and the fields after it still line up.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

class CmSensorDiscUpdatePayload(
    val planLocation: CmcdPlanLocation?,
    val name: Name?,
    val torque: Torque?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: if only name is set, the parcel holds 0, then 1 followed by the name data, then
        // 0. Reading consumes the same sequence.
        if (planLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            planLocation.writeToParcel(dest, flags)
        }
        if (name == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            name.writeToParcel(dest, flags)
        }
        if (torque == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            torque.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CmSensorDiscUpdatePayload> {
        override fun createFromParcel(source: Parcel): CmSensorDiscUpdatePayload {
            return CmSensorDiscUpdatePayload(
                if (source.readInt() == 0) null else CmcdPlanLocation.CREATOR.createFromParcel(
                    source
                ),
                if (source.readInt() == 0) null else Name.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else parcelableCreator<Torque>().createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<CmSensorDiscUpdatePayload?> {
            return arrayOfNulls(size)
        }
    }
}
