/*
 * Wraps a list of PropertyModel items so the list can be sent as JSON or in an Android Parcel. The
 * parcel holds an int count followed by each item in PropertyModel's own id-then-value layout.
 * createFromParcel reads that same sequence back.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class PropertyModelWrapper(
        val properties: List<PropertyModel>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Size first, then each property in order
        out.writeInt(properties.size)
        for (property in properties) {
            property.writeToParcel(out, flags)
        }
    }

    class PropertyModelWrapperCreator : Parcelable.Creator<PropertyModelWrapper> {
        override fun createFromParcel(parcel: Parcel): PropertyModelWrapper {
            val size = parcel.readInt()
            // Sizing the list to the count avoids growth, and the loop then calls
            // PropertyModel.CREATOR once per item; for example, a count of 2 reads four strings.
            val list = ArrayList<PropertyModel>(size)
            var i = 0
            while (i != size) {
                list.add(PropertyModel.CREATOR.createFromParcel(parcel))
                i++
            }
            return PropertyModelWrapper(list)
        }

        override fun newArray(size: Int): Array<PropertyModelWrapper?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PropertyModelWrapper> = PropertyModelWrapperCreator()
    }
}
