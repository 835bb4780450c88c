/*
 * Holds one sensor anchor, meaning its id, configured flag, connector, optional last force and
 * temperature, name, a string-keyed property map and an optional tare time, and parcels it by
 * hand. writeToParcel writes the fields in a fixed order and SensorAnchorCreator reads them back
 * in that same order, so any field added or moved must change on both sides. Each nullable field
 * is preceded by an int flag, and the map is preceded by its size. The nested value classes each
 * wrap one value and provide the creators the read path calls.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SensorAnchor(
    val anchorId: AnchorId,
    val configured: SensorAnchorSummary.Configured,
    val connector: Connector,
    val lastForce: LastForce?,
    val lastTemperature: LastTemperature?,
    val name: Name,
    val properties: Map<String, SensorProperty>,
    val taredAt: TaredAt?
) : Parcelable {
    /**
     * Returns 0 because no field writes a file descriptor into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        anchorId.writeToParcel(parcel, flags)
        configured.writeToParcel(parcel, flags)
        connector.writeToParcel(parcel, flags)
        // A flag of 0 marks null and 1 marks present; the creator reads this int first and skips
        // the value read when it is 0.
        if (lastForce == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes only the inner Force, which matches LastForceCreator reading just a
            // UnitValue.Force.
            lastForce.value.writeToParcel(parcel, flags)
        }
        if (lastTemperature == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lastTemperature.value.writeToParcel(parcel, flags)
        }
        name.writeToParcel(parcel, flags)
        // The count comes first so the reader knows how many key/value pairs follow; MOCK writes
        // 2, then "name" with its property and "environment" with its property.
        parcel.writeInt(properties.size)
        properties.forEach { (key, value) ->
            parcel.writeString(key)
            // writeParcelable also records the value's class name, which readParcelable needs in
            // order to rebuild the right type.
            parcel.writeParcelable(value, flags)
        }
        if (taredAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the raw long directly, which is the same single long that TaredAtCreator
            // reads.
            parcel.writeLong(taredAt.value)
        }
    }

    companion object {
        /**
         * Sample instance with force and temperature present, taredAt null and two properties, so
         * both the flagged-absent and flagged-present paths occur.
         */
        val MOCK = SensorAnchor(
            anchorId = AnchorId("AnchorId"),
            configured = SensorAnchorSummary.Configured(false),
            connector = Connector(1),
            lastForce = LastForce(UnitValue.Force(25.5, Units.Unit.Force("Kn"))),
            lastTemperature = LastTemperature(UnitValue.Temperature(19.5, Units.Unit.Temperature("C"))),
            name = Name("Anchor"),
            properties = mapOf(
                "name" to SensorProperty.MOCK_NAME,
                "environment" to SensorProperty.MOCK_ENVIRONMENT
            ),
            taredAt = null
        )

        @JvmField
        val CREATOR: Parcelable.Creator<SensorAnchor> = SensorAnchorCreator()
    }

    /**
     * The wrapper adds no bytes of its own and parcels exactly as its inner Force value.
     */
    @JvmInline
    value class LastForce(val value: UnitValue.Force) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) =
            value.writeToParcel(parcel, flags)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LastForce> = LastForceCreator()
        }

        class LastForceCreator : Parcelable.Creator<LastForce> {
            override fun createFromParcel(parcel: Parcel) =
                LastForce(parcelableCreator<UnitValue.Force>().createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<LastForce>(size)
        }
    }

    @JvmInline
    value class LastTemperature(val value: UnitValue.Temperature) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) =
            value.writeToParcel(parcel, flags)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LastTemperature> = LastTemperatureCreator()
        }

        class LastTemperatureCreator : Parcelable.Creator<LastTemperature> {
            override fun createFromParcel(parcel: Parcel) =
                LastTemperature(parcelableCreator<UnitValue.Temperature>().createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<LastTemperature>(size)
        }
    }

    @JvmInline
    value class TaredAt(val value: Long) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(value)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TaredAt> = TaredAtCreator()
        }

        class TaredAtCreator : Parcelable.Creator<TaredAt> {
            /**
             * Reads one long, matching the single writeLong in writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = TaredAt(parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<TaredAt>(size)
        }
    }

    class SensorAnchorCreator : Parcelable.Creator<SensorAnchor> {
        /**
         * The cast below is unchecked because the map is built with nullable keys and values and
         * then treated as non-null.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) =
            SensorAnchor(
                anchorId = parcelableCreator<AnchorId>().createFromParcel(parcel),
                configured = SensorAnchorSummary.Configured.CREATOR.createFromParcel(parcel),
                connector = Connector.CREATOR.createFromParcel(parcel),
                lastForce = if (parcel.readInt() == 0) null
                else LastForce.CREATOR.createFromParcel(parcel),
                lastTemperature = if (parcel.readInt() == 0) null
                else LastTemperature.CREATOR.createFromParcel(parcel),
                name = Name.CREATOR.createFromParcel(parcel),
                // Entries are taken as read, without null checks on keys or values
                properties = run {
                    val propertiesSize = parcel.readInt()
                    // LinkedHashMap keeps insertion order, so entries come back in the order they
                    // were written; the size is used only as the initial capacity.
                    val map = LinkedHashMap<String?, SensorProperty?>(propertiesSize)
                    (0..<propertiesSize).forEach {
                        // Resolves the stored class name with this class's class loader.
                        map.put(parcel.readString(), parcel.readParcelable(SensorAnchor::class.java.classLoader))
                    }
                    map
                } as Map<String, SensorProperty>,
                taredAt = if (parcel.readInt() == 0) null
                else TaredAt.CREATOR.createFromParcel(parcel)
            )

        /**
         * Returns an array of nulls of the requested length, which the framework fills when it
         * reads arrays of this type.
         */
        override fun newArray(size: Int) = arrayOfNulls<SensorAnchor>(size)
    }
}
