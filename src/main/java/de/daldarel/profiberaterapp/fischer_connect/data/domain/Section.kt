/*
 * Holds a titled section whose items are arranged as a list of rows. The lookups pair each hit
 * with the section index the caller passes in. The replacements leave this object unchanged and
 * return a new Section through copy. Parceling writes the row count, then each row's size followed
 * by its items, and CREATOR reads that same layout back.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Section(
    val title: Title,
    val items: List<List<Item>>
) : Parcelable {
    /**
     * Walks every row in order and collects every item the predicate accepts, each tagged with the
     * given sectionIndex. Returns null instead of an empty list when nothing matches.
     */
    fun findItemsMatching(sectionIndex: SectionIndex, predicate: ItemPredicate): List<Pair<SectionIndex, Item>>? {
        val matchingItems = mutableListOf<Pair<SectionIndex, Item>>()

        for (row in items) {
            for (item in row) {
                if (predicate(item)) {
                    matchingItems.add(Pair(sectionIndex, item))
                }
            }
        }

        return matchingItems.ifEmpty {
            null
        }
    }

    inline fun <reified I: Item> findItemById(id: ItemId, sectionIndex: SectionIndex): Pair<SectionIndex, I>? {
        for (row in items) {
            for (item in row) {
                if (item.id == id) {
                    return Pair(sectionIndex, item as I)
                }
            }
        }
        return null
    }

    fun <I: Item> replaceItem(item: I): Section {
        val itemId = item.id
        // Every item whose id matches is swapped, not just the first one, and the row layout and
        // item order stay the same.
        val replacedItems = items.toTypedArray().map { row -> row.toTypedArray().map { if (it.id == itemId) item else it } }
        return copy(items = replacedItems)
    }

    fun <I: Item> replaceItems(itemList: List<I>): Section {
        var replacedItems = items

        // Each replacement is applied in turn over the whole grid, so when two replacements share
        // an id, the later one is what remains.
        itemList.forEach { replacement ->
            val itemId = replacement.id
            replacedItems = replacedItems.toTypedArray().map { row -> row.toTypedArray().map { item -> if (item.id == itemId) replacement else item } }
        }

        return copy(items = replacedItems)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        title.writeToParcel(parcel, flags)

        // Each list is preceded by its size, as read back in createFromParcel
        parcel.writeInt(items.size)
        for (row in items) {
            parcel.writeInt(row.size)
            for (item in row) {
                parcel.writeParcelable(item, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section {
            val title = parcelableCreator<Title>().createFromParcel(parcel)
            val numberOfRows = parcel.readInt()
            val rows = ArrayList<List<Item>>(numberOfRows)

            for (i in 0 until numberOfRows) {
                val itemCount = parcel.readInt()
                val items = ArrayList<Item?>(itemCount)

                repeat(itemCount) {
                    // The Section class loader is passed so that readParcelable can load the
                    // concrete Item subclasses that writeParcelable recorded.
                    items.add(parcel.readParcelable<Item>(Section::class.java.classLoader))
                }

                @Suppress("UNCHECKED_CAST")
                rows.add(items as List<Item>)
            }

            return Section(title, rows)
        }

        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }
}
