/*
 * Models a configuration step whose only shown subtype, a parameter, has a data type, optional
 * BigDecimal bounds, a unit and enum choices. The bound helpers format the two limits or build
 * ranges from them. writeToParcel and CREATOR move every field through a Parcel in one fixed
 * order, and both sides must keep that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

sealed class Step(
    open val id: String? = null,
    open val name: String? = null,
    open val description: String? = null,
    open val optional: Boolean? = null,
    open val hint: String? = null,
    open val dependsOn: String? = null,
    open val showForValues: List<String>? = null,
    open val hideForValues: List<String>? = null
): Parcelable {

    data class ConfigParameter(
        override val id: String,
        override val name: String? = null,
        override val description: String? = null,
        override val optional: Boolean? = null,
        override val hint: String? = null,
        override val dependsOn: String? = null,
        override val showForValues: List<String>? = null,
        override val hideForValues: List<String>? = null,
        val dataType: DataType,
        val minimum: BigDecimal? = null,
        val maximum: BigDecimal? = null,
        var unit: String? = null,
        var enumValues: List<ConfigValue> = emptyList()
    ) : Step(id, name, description, optional, hint) {


        /**
         * Builds display text from the bounds and truncates each to Int: min 1.9 and max 10 give
         * "1 - 10", equal bounds 5 and 5 give "5", a single bound gives that number alone, and no
         * bounds give null.
         */
        fun minMax() : String? {
            return if(rangeIsZero())
                minimum?.toInt().toString()
            else {
                if(minimum != null && maximum != null)
                    "${minimum.toInt()} - ${maximum.toInt()}"
                else if(minimum != null)
                    minimum.toInt().toString()
                else if(maximum!= null)
                    maximum.toInt().toString()
                else
                    null
            }
        }

        /**
         * Only both bounds together yield a range; it orders by compareTo, so min 10 and max 1
         * give an empty range rather than an error.
         */
        fun range(): ClosedRange<BigDecimal>? {
            return if(minimum != null && maximum != null)
                minimum.rangeTo(maximum)
            else
                null
        }

        /**
         * Uses BigDecimal equals, which also compares scale, so bounds 5 and 5.0 are not equal and
         * minMax shows "5 - 5".
         */
        fun rangeIsZero(): Boolean {
            return minimum != null && maximum != null && maximum == minimum
        }

        // The converters also receive missing bounds; maxTo is only called once minTo produced a value
        fun <T: Comparable<T>> range(minTo: (BigDecimal?) -> T?, maxTo: (BigDecimal?) -> T?): ClosedRange<T>? {
            // A null from either converter makes the result null, so a converter can return a
            // default to stand in for a missing bound.
            val min = minTo.invoke(minimum) ?: return null
            val max = maxTo.invoke(maximum) ?: return null
            return min.rangeTo(max)
        }

        enum class DataType {
            STRING, NUMBER, RANGE, BOOLEAN, ENUM
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes fields in the exact order createFromParcel reads them; adding or moving a field
         * on only one side shifts every later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(description)
            // Nullable Boolean: presence flag, followed by the value only when present
            optional.let {
                if (it == null)
                    parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (it) 1 else 0)
                }
            }
            parcel.writeString(hint)
            parcel.writeString(dependsOn)
            parcel.writeStringList(showForValues)
            parcel.writeStringList(hideForValues)
            // Stored by constant name and read back with valueOf, so the name must match an
            // existing constant when read.
            parcel.writeString(dataType.name)
            parcel.writeSerializable(minimum)
            parcel.writeSerializable(maximum)
            parcel.writeString(unit)
            // The count prefix tells the reader how many ConfigValue entries to create, and each
            // entry then writes its own fields.
            parcel.writeInt(enumValues.size)
            for(value in enumValues)
                value.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<ConfigParameter> {
            /**
             * The second readInt for optional runs only when the presence flag is non-zero,
             * matching the writer: 0 reads as null, and 1 then 1 reads as true.
             */
            override fun createFromParcel(parcel: Parcel) = ConfigParameter(
                id = parcel.readString()!!,
                name = parcel.readString(),
                description = parcel.readString(),
                optional = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                hint = parcel.readString(),
                dependsOn = parcel.readString(),
                showForValues = parcel.createStringArrayList(),
                hideForValues = parcel.createStringArrayList(),
                dataType = DataType.valueOf(parcel.readString()!!),
                minimum = parcel.readSerializable() as BigDecimal?,
                maximum = parcel.readSerializable() as BigDecimal?,
                unit = parcel.readString(),
                enumValues = List(parcel.readInt()) { ConfigValue.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int) = arrayOfNulls<ConfigParameter>(size)
        }
    }
}
