/*
 * Describes one section of a layout: a title, optional visibility conditions tied to another
 * entry, and its list of items, all flattened into an Android Parcel. writeToParcel and
 * createFromParcel walk the fields in the same order. Any change to one must be mirrored in the
 * other, or later fields are read from the wrong positions.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class CmcdSection(
    val title: Title,
    val dependsOn: DependsOn? = null,
    val showForValues: List<ShowForValues>? = null,
    val hideForValues: List<HideForValues>? = null,
    val items: List<CmcdSectionItem>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        title.writeToParcel(parcel, flags)

        if (dependsOn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dependsOn.writeToParcel(parcel, flags)
        }

        // Nullable lists use a presence flag followed by a size. For example, two entries write 1,
        // then 2, then each entry's data, while an empty list writes 1, 0 and stays distinct from
        // null.
        if (showForValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(showForValues.size)
            showForValues.forEach { it.writeToParcel(parcel, flags) }
        }

        if (hideForValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hideForValues.size)
            hideForValues.forEach { it.writeToParcel(parcel, flags) }
        }

        parcel.writeInt(items.size)
        // writeParcelable records each item's class name so that readParcelable can rebuild the
        // concrete CmcdSectionItem type.
        items.forEach { parcel.writeParcelable(it, flags) }
    }

    companion object CREATOR : Parcelable.Creator<CmcdSection> {
        override fun createFromParcel(parcel: Parcel): CmcdSection {
            return CmcdSection(
                title = parcelableCreator<Title>().createFromParcel(parcel),
                dependsOn = if (parcel.readInt() == 0) {
                    null
                } else {
                    DependsOn.createFromParcel(parcel)
                },
                showForValues = if (parcel.readInt() == 0) {
                    null
                } else {
                    List(parcel.readInt()) {
                        parcelableCreator<ShowForValues>().createFromParcel(parcel)
                    }
                },
                hideForValues = if (parcel.readInt() == 0) {
                    null
                } else {
                    List(parcel.readInt()) {
                        parcelableCreator<HideForValues>().createFromParcel(parcel)
                    }
                },
                items = List(parcel.readInt()) {
                    // The item class is resolved through CmcdSection's class loader; a null result
                    // throws here rather than creating a list with a missing item.
                    parcel.readParcelable(CmcdSection::class.java.classLoader)!!
                }
            )
        }

        override fun newArray(size: Int): Array<CmcdSection?> {
            return arrayOfNulls(size)
        }
    }
}
