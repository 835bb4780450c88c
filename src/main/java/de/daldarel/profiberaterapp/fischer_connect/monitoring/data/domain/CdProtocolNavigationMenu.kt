/*
 * Turns a titled menu of navigation items into a parcel and back, so it can be passed between
 * Android components. The menu writes its title, its subtitle, its item count and then each item.
 * The nested Creator reads them in that same order. An item can carry a sub menu of its own, so
 * writing and reading recurse through the whole menu tree.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Subtitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title

class CdProtocolNavigationMenu internal constructor(
    val title: Title,
    val subtitle: Subtitle,
    val items: List<CdProtocolNavigationMenuItem>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        title.writeToParcel(out, flags)
        subtitle.writeToParcel(out, flags)

        // The count goes ahead of the items so that createFromParcel knows how many item records
        // to read. For example, 3 items write the int 3 followed by three item records.
        out.writeInt(items.size)
        items.forEach { it.writeToParcel(out, flags) }
    }

    class Creator : Parcelable.Creator<CdProtocolNavigationMenu> {

        override fun createFromParcel(parcel: Parcel): CdProtocolNavigationMenu {
            val title: Title = parcelableCreator<Title>().createFromParcel(parcel)
            val subtitle: Subtitle = Subtitle.CREATOR.createFromParcel(parcel)

            val itemNum: Int = parcel.readInt()
            val items: MutableList<CdProtocolNavigationMenuItem> =
                mutableListOf<CdProtocolNavigationMenuItem>()

            // A count of 0 gives the empty range 1..0, so no item is read and the list stays
            // empty.
            for (i: Int in 1..itemNum) {
                val item: CdProtocolNavigationMenuItem =
                    CdProtocolNavigationMenuItem.CREATOR.createFromParcel(parcel)
                items.add(element = item)
            }

            return CdProtocolNavigationMenu(
                title = title,
                subtitle = subtitle,
                items = items
            )
        }

        override fun newArray(size: Int): Array<CdProtocolNavigationMenu?> = arrayOfNulls(size = size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CdProtocolNavigationMenu> = Creator()
    }
}
