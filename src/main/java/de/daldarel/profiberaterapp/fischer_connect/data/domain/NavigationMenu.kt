/*
 * Holds a titled menu of NavigationItem entries as a Parcelable. All three fields are required, so
 * no presence markers are written. The item list is written as a size followed by that many items,
 * and the Parcel constructor reads the fields back in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

class NavigationMenu(
        val title: Title,
        val subTitle: Description,
        val items: List<NavigationItem>,
) : Parcelable {
    /**
     * Must read title, subtitle and then items, the order writeToParcel uses.
     */
    private constructor(parcel: Parcel) : this(
        parcelableCreator<Title>().createFromParcel(parcel),
        parcelableCreator<Description>().createFromParcel(parcel),
        parcel.readInt().let { size ->
            ArrayList<NavigationItem>(size).also { list ->
                repeat(size) { list.add(NavigationItem.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        title.writeToParcel(parcel, flags)
        subTitle.writeToParcel(parcel, flags)
        // An empty list writes only 0, and it is read back as an empty ArrayList.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationMenu> {
        override fun createFromParcel(parcel: Parcel) = NavigationMenu(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NavigationMenu?>(size)
    }
}
