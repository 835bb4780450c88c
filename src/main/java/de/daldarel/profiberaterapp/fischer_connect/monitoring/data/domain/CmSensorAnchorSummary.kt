/*
 * Carries a summary of one sensor anchor: its id, name, port and configured state, an optional
 * force reading, an optional plan location, and an alert. The Parcelable form is implemented by
 * hand. writeToParcel writes the fields in constructor order and puts an int flag in front of each
 * of the two nullable fields. CREATOR reads the same sequence and builds a nested value only when
 * its flag is nonzero. Because the parcel holds no field names, the two methods must stay aligned.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.Configured
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Alert
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Port
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

/**
 * This is a plain class rather than a data class, so equals compares instances by identity.
 */
class CmSensorAnchorSummary(
    val anchorId: AnchorId,
    val name: Name,
    val port: Port,
    val configured: Configured,
    val force: UnitValue.Force?,
    val location: CmcdPlanLocation?,
    val alert: Alert
):Parcelable {
    companion object{
        @JvmField
        val CREATOR : Parcelable.Creator<CmSensorAnchorSummary> = object : Parcelable.Creator<CmSensorAnchorSummary> {
            override fun createFromParcel(parcel: Parcel): CmSensorAnchorSummary {
                // Every read below mirrors the step at the same position in writeToParcel.
                val anchorId = parcelableCreator<AnchorId>().createFromParcel(parcel)
                val name = Name.CREATOR.createFromParcel(parcel)
                val port = parcelableCreator<Port>().createFromParcel(parcel)
                val configured = Configured.CREATOR.createFromParcel(parcel)
                // Any nonzero flag counts as present, and writeToParcel only ever writes 1 or 0.
                // When force is null, the parcel holds only the 0, so the next int read is the
                // location flag.
                val trendValueContainsValue = parcel.readInt() != 0
                val force = if (trendValueContainsValue) parcelableCreator<UnitValue.Force>().createFromParcel(parcel) else null
                val locationContainsValue = parcel.readInt() != 0
                val location = if (locationContainsValue) CmcdPlanLocation.CREATOR.createFromParcel(parcel) else null
                // The alert comes last, after both optional blocks, which matches its position in
                // writeToParcel.
                val alert = parcelableCreator<Alert>().createFromParcel(parcel)
                return CmSensorAnchorSummary(anchorId, name, port, configured, force, location, alert)
            }

            override fun newArray(size: Int): Array<CmSensorAnchorSummary?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * force and location are vals of this class, so Kotlin smart-casts them after the null checks
     * below.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        this.anchorId.writeToParcel(out, flags)
        this.name.writeToParcel(out, flags)
        this.port.writeToParcel(out, flags)
        this.configured.writeToParcel(out, flags)
        // Nullable values are preceded by a presence flag
        if (this.force != null) {
            out.writeInt(1)
            this.force.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }

        // For example, a present force with a null location produces the sequence 1, the force
        // data, 0, then the alert data.
        if (this.location != null) {
            out.writeInt(1)
            this.location.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        this.alert.writeToParcel(out, flags)
    }
}
