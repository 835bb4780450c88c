package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Sub view for navigation. It contains the actual view with the items, a title and a sub title
 *
 * @param items for display in the sub view
 * @param title of the sub view
 * @param subTitle of the sub view
 */
data class SubView constructor(
    val items: List<NavigationItem>,
    val title: Title,
    val subTitle: Description
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubView> {

            override fun createFromParcel(parcel: Parcel): SubView {
                val items = List(parcel.readInt()) {
                    NavigationItem.CREATOR.createFromParcel(parcel)
                }
                val title = parcelableCreator<Title>().createFromParcel(parcel)
                val subTitle = parcelableCreator<Description>().createFromParcel(parcel)
                return SubView(items, title, subTitle)
            }

            override fun newArray(size: Int): Array<SubView?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The count comes first so createFromParcel knows how many items to read. An empty
            // list writes only 0, then the title and subtitle.
            writeInt(items.size)
            items.forEach { it.writeToParcel(out, flags) }
            title.writeToParcel(out, flags)
            subTitle.writeToParcel(out, flags)
        }
    }
}
