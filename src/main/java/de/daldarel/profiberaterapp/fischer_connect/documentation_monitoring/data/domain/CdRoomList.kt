/*
 * Parcelable wrapper pairing a site role with the list of room items shown for it. The write order
 * is the role's enum name, then the list size, then each item's own parcel encoding. The Creator
 * reads them back in that order and rebuilds a mutable list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.parcelableCreator

data class CdRoomList(
    val siteRole: CmcdSiteRole,
    val rooms: List<CdRoomListItem>,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this@CdRoomList.siteRole.name)
        // The size goes before the elements so the reader knows how many items to read. Three
        // rooms give 3 followed by three item encodings, and an empty list writes just 0.
        out.writeInt(this@CdRoomList.rooms.size)
        this@CdRoomList.rooms.forEach { room ->
            room.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdRoomList> = Creator()
    }

    class Creator : Parcelable.Creator<CdRoomList> {
        override fun createFromParcel(parcel: Parcel): CdRoomList =
            CdRoomList(
                siteRole = CmcdSiteRole.valueOf(value = parcel.readString()!!),
                rooms = mutableListOf<CdRoomListItem>().apply {
                    // rooms is non-nullable, so unlike systemNumbers in CdFirestopProduct there is
                    // no presence flag before the count.
                    repeat(parcel.readInt()) { add(parcelableCreator<CdRoomListItem>().createFromParcel(parcel)) }
                },
            )

        override fun newArray(size: Int): Array<CdRoomList?> = arrayOfNulls(size)
    }
}
