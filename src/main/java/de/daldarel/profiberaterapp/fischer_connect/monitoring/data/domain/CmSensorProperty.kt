/*
 * Describes one sensor parameter: its type, label, optional value and reported value, an optional
 * flag and a list of enum choices. It parcels them in a fixed field order. As a data class it gets
 * equals, hashCode and copy. The companion serves as the Parcel creator and also holds two preset
 * properties, a String one and a Boolean one.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Optional
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Reported
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterType

data class CmSensorProperty(
    val type: CmcdParameterType,
    val label: Label,
    val value: Value?,
    val reported: Reported?,
    val optional: Optional,
    val enums: List<CmSensorPropertyEnum>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CmSensorProperty> {
        /**
         * Positional and named arguments are mixed here; the first positional argument fills type
         * and the last fills enums.
         */
        private val DefaultString = CmSensorProperty(
            CmcdParameterType.String,
            label = Label("Name"),
            value = null,
            reported = null,
            optional = Optional(false),
            emptyList()
        )

        private val DefaultBoolean = CmSensorProperty(
            CmcdParameterType.Boolean,
            label = Label("Heartbeat"),
            value = null,
            reported = null,
            optional = Optional(false),
            emptyList()
        )

        /**
         * Every access returns the same shared instance rather than building a new one. A changed
         * variant can be made through copy, which leaves the shared default as it is.
         */
        val defaultString: CmSensorProperty
            get() {
                return DefaultString
            }

        val defaultBoolean: CmSensorProperty
            get() {
                return DefaultBoolean
            }

        override fun createFromParcel(parcel: Parcel): CmSensorProperty {
            return CmSensorProperty(
                type = CmcdParameterType.valueOf(parcel.readString()!!),
                label = Label.CREATOR.createFromParcel(parcel),
                value = if (parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel),
                reported = if (parcel.readInt() == 0) null else Reported.CREATOR.createFromParcel(parcel),
                optional = Optional.CREATOR.createFromParcel(parcel),
                enums = List(parcel.readInt()) {
                    parcelableCreator<CmSensorPropertyEnum>().createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<CmSensorProperty?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        label.writeToParcel(parcel, flags)
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, flags)
        }
        if (reported == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reported.writeToParcel(parcel, flags)
        }
        optional.writeToParcel(parcel, flags)
        // The count is written before the elements so that List(size) in createFromParcel knows
        // how many enum entries to read.
        parcel.writeInt(enums.size)
        for (cspe in enums) {
            cspe.writeToParcel(parcel, flags)
        }
    }
}
