/*
 * Holds a summary of one sensor anchor and writes it into an Android Parcel field by field. The
 * wrapper types it owns have their own creators, while Alert, AnchorId, Port and UnitValue.Force
 * creators are looked up through parcelableCreator. writeToParcel and CREATOR.createFromParcel
 * must walk the fields in the same order: alert, anchor id, configured, connector, force, name.
 * Each of the two nullable fields is preceded by an int presence flag, 0 for absent and 1 for
 * present.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmInline
import kotlinx.parcelize.parcelableCreator

@Deprecated("")
data class SensorAnchorSummary(
    val alert: Alert,
    val anchorId: AnchorId,
    val configured: Configured,
    val connector: Port?,
    val force: Force?,
    val name: Name,
) : Parcelable {
    @JvmInline
    value class Configured(val value: Boolean) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Configured> {
            override fun createFromParcel(parcel: Parcel) =
                Configured(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<Configured>(size)
        }

        override fun describeContents() = 0

        /**
         * Stores the flag as an int, 1 for true and 0 for false; the reader treats any non-zero
         * int as true.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(if (value) 1 else 0)
    }

    @Deprecated("Port")
    @JvmInline
    value class Connector(val value: Int) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Connector> {
            override fun createFromParcel(parcel: Parcel) =
                Connector(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Connector>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(value)
    }

    @JvmInline
    value class Force(val value: UnitValue.Force) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Force> {
            override fun createFromParcel(parcel: Parcel) =
                Force(parcelableCreator<UnitValue.Force>().createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<Force>(size)
        }

        override fun describeContents() = 0

        /**
         * Writes the wrapped UnitValue.Force with no header of its own, so createFromParcel can
         * hand the same parcel position straight to that type's creator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = value.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<SensorAnchorSummary> {
        override fun createFromParcel(parcel: Parcel): SensorAnchorSummary {
            // Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift
            // every later read onto the wrong data.
            return SensorAnchorSummary(
                parcelableCreator<Alert>().createFromParcel(parcel),
                parcelableCreator<AnchorId>().createFromParcel(parcel),
                Configured.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    // A 0 presence flag, read just above, means the connector was null when
                    // written; any other value means a Port follows.
                    null
                } else {
                    parcelableCreator<Port>().createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Force.CREATOR.createFromParcel(parcel)
                },
                Name.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SensorAnchorSummary?> {
            return arrayOfNulls(size)
        }

        /**
         * Fixed sample instance built from literal values: unconfigured, port 1 and a force of
         * 22.0 in unit kN.
         */
        val MOCK = SensorAnchorSummary(
            Alert(false),
            AnchorId("FSA-16-300-R-0000000001"),
            Configured(false),
            Port(1),
            Force(UnitValue.Force(22.0, Units.Unit.Force("kN"))),
            Name("Anchor-Name")
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        alert.writeToParcel(parcel, flags)
        anchorId.writeToParcel(parcel, flags)
        configured.writeToParcel(parcel, flags)

        // For example, a null connector writes only 0, while Port(1) writes 1 followed by the
        // Port's own data.
        if (connector == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            connector.writeToParcel(parcel, flags)
        }

        if (force == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            force.writeToParcel(parcel, flags)
        }

        name.writeToParcel(parcel, flags)
    }
}
