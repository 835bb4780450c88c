/*
 * Parcelable list entry identified by view type and id, carrying a title.
 */
package de.pelnora.common.util.flux

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Item<VIEW_TYPE : Enum<VIEW_TYPE>>(
    val viewType: VIEW_TYPE,
    val id: String,
    val title: CharSequence
) : Parcelable {

    /**
     * Ignores title, so two entries differing only in their text count as the same.
     */
    fun isTheSame(anotherItem: Item<*>) =
        this.viewType == anotherItem.viewType && this.id == anotherItem.id
}
