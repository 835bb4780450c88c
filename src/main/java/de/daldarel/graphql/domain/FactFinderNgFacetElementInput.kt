/*
 * Sends one facet element input (a required field name plus an optional name, selection and
 * min/max bounds) through an Android Parcel and rebuilds it on the other side. writeToParcel and
 * CREATOR.createFromParcel must use the same layout. That layout is associatedFieldName first,
 * then each nullable field in declaration order, each preceded by an int presence flag.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class FactFinderNgFacetElementInput(
    val associatedFieldName: AssociatedFieldName,
    val name: Name?,
    val selected : Selected? = null,
    val selectedMaxValue : SelectedMaxValue? = null,
    val selectedMinValue : SelectedMinValue? = null
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        associatedFieldName.writeToParcel(parcel, flags)
        // A 0 marks a null field and a 1 means the field's own parcel data follows, so the reader
        // knows whether to call that type's creator.
        if (name == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            name.writeToParcel(parcel, flags)
        }
        if (selected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selected.writeToParcel(parcel, flags)
        }
        if (selectedMaxValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedMaxValue.writeToParcel(parcel, flags)
        }
        if (selectedMinValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedMinValue.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FactFinderNgFacetElementInput> = object : Parcelable.Creator<FactFinderNgFacetElementInput> {
            override fun createFromParcel(parcel: Parcel): FactFinderNgFacetElementInput {
                // Kotlin evaluates the arguments left to right, so the reads follow the write
                // order. For example, if the name flag is 0, name becomes null and the next
                // readInt is the selected flag. Changing the order on one side but not the other
                // misaligns every later read.
                return FactFinderNgFacetElementInput(
                    parcelableCreator<AssociatedFieldName>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<Name>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Selected.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else SelectedMaxValue.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else SelectedMinValue.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<FactFinderNgFacetElementInput?> {
                // The Parcel framework calls this when reading arrays of this type and fills the
                // null slots itself.
                return arrayOfNulls(size)
            }
        }
    }

}
