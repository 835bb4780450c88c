/*
 * A menu entry holding either a literal title or a string resource key, an action, optional child
 * entries and an optional icon key, passable through an Android Parcel. writeToParcel and the
 * Parcel constructor must keep the same order: titleKey with a presence flag, title, action name,
 * child count followed by each child written recursively, and iconKey with a presence flag.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class ListItem(
    val titleKey: Int? = null,
    val title: String? = null,
    val action: ListAction,
    val listItems: List<ListItem> = emptyList(),
    val iconKey: Int? = null,
) : Parcelable {
    /**
     * A set title wins. Otherwise the title is read from resources, and an IllegalStateException
     * is thrown if context is null or titleKey is null.
     */
    fun title(context: Context?): String = title ?: context?.getString(titleKey ?: throw IllegalStateException("titleKey must not be null if title is not set.")) ?: throw IllegalStateException("context must not be null if title is not set.")

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        ListAction.valueOf(parcel.readString()!!),
        mutableListOf<ListItem>().apply {
            // The count is read once, before the first child is read.
            for (index in 0 until parcel.readInt()) {
                add(ListItem.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0/1 flag before the value lets a null key be read back as null.
        if (titleKey == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(titleKey)
        }
        parcel.writeString(title)
        // On reading, valueOf throws if the name is not a ListAction constant.
        parcel.writeString(action.name)
        parcel.writeInt(listItems.size)

        for (listItem in listItems) {
            listItem.writeToParcel(parcel, flags)
        }

        if (iconKey == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iconKey)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ListItem> {
        override fun createFromParcel(parcel: Parcel): ListItem = ListItem(parcel)

        override fun newArray(size: Int): Array<ListItem?> = arrayOfNulls(size)
    }
}
