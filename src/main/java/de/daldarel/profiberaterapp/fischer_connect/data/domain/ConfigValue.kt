/*
 * Holds one configuration option that can be chosen, along with its optional text, image, hint and
 * argument list, and lets it pass through an Android Parcel. writeToParcel and CREATOR must keep
 * the same field order: id, name, description, image, hint, selectable as an int, then the
 * optional arguments.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

data class ConfigValue(
    var id: String,
    var name: String,
    val description: String? = null,
    val image: String? = null,
    val hint: String? = null,
    val selectable: Boolean = true,
    val arguments: List<Step.ConfigParameter>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigValue> = object : Parcelable.Creator<ConfigValue> {
            // Reads the fields back in the order they were written. The `!!` on id and name means
            // a null string at either spot throws.
            override fun createFromParcel(parcel: Parcel) = ConfigValue(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                arguments = if (parcel.readInt() == 0) null else mutableListOf<Step.ConfigParameter>().apply {
                    // A presence flag of 0 means null. Otherwise the size and then each
                    // Step.ConfigParameter follow. A size of 0 makes the loop over 1..0 run zero
                    // times, so the result is an empty list, not null.
                    val size = parcel.readInt()
                    for (i in 1..size) {
                        add(Step.ConfigParameter.CREATOR.createFromParcel(parcel))
                    }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<ConfigValue>(size)
        }

        /**
         * One shared instance. Because id and name are var, any change made through it reaches
         * every reader of none.
         */
        val none: ConfigValue = ConfigValue("", "")
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(name)
        writeString(description)
        writeString(image)
        writeString(hint)
        writeInt(if (selectable) 1 else 0)
        if (arguments == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(arguments.size)
            arguments.forEach { it.writeToParcel(parcel, flags) }
        }
    }
}
