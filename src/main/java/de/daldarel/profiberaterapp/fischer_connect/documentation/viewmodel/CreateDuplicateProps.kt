/*
 * Moves a parcelable id, a list of CmcdDuplicationInclude values and a NumberOfDuplicates through
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel must stay in step, because both
 * use the same order: id, property count, each property name, then the duplicates.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude

data class CreateDuplicateProps<Id : Parcelable>(
    val id: Id,
    val properties: List<CmcdDuplicationInclude>,
    val duplicates: NumberOfDuplicates,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(this.id, flags)
        // The count goes first so the reader knows how many strings follow; an empty list writes
        // just 0.
        out.writeInt(this.properties.size)
        // Each value is stored by its name and rebuilt with valueOf, so renaming a constant breaks
        // reading old parcels.
        this.properties.forEach { out.writeString(it.name) }
        this.duplicates.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<CreateDuplicateProps<*>> {

        override fun createFromParcel(parcel: Parcel): CreateDuplicateProps<*> {
            // The id is read with this class's class loader, and a null id throws here.
            val id = parcel.readParcelable<Parcelable>(CreateDuplicateProps::class.java.classLoader)!!
            val propertySize = parcel.readInt()
            val properties = ArrayList<CmcdDuplicationInclude>(propertySize)
            repeat(propertySize) {
                // valueOf throws if the stored name matches no constant.
                val property = CmcdDuplicationInclude.valueOf(parcel.readString()!!)
                properties.add(property)
            }
            // The duplicates come last and are read by their own CREATOR, mirroring writeToParcel.
            val duplicates = NumberOfDuplicates.CREATOR.createFromParcel(parcel)
            return CreateDuplicateProps(id, properties, duplicates)
        }

        override fun newArray(size: Int): Array<CreateDuplicateProps<*>?> {
            return arrayOfNulls(size)
        }
    }

}
