/*
 * Pairs a Kind with an optional list of article numbers and writes both to a Parcel. The list is
 * written as a 0 or 1 presence marker, then, if present, a size and the elements. The kind always
 * follows the list. Because this is a data class, two protocols are equal when both fields are
 * equal.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class NavigationProtocol(
        val articleNumbers: List<ArticleNumber>?,
        val kind: Kind
) : Parcelable {
    /**
     * The marker keeps a null list distinct from an empty one: null writes only 0, while an empty
     * list writes 1 and then 0.
     */
    private constructor(parcel: Parcel) : this(
        parcel
            .run{if(readInt()==0)null else readInt().let { size ->
                ArrayList<ArticleNumber>(size).also { list ->
                    repeat(size) { list.add(parcelableCreator<ArticleNumber>().createFromParcel(this)) }
                }
            }},
        Kind.CREATOR.createFromParcel(parcel)
    )

    /**
     * The list has to come before kind to match the order in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(articleNumbers == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(articleNumbers.size)
            articleNumbers.forEach { it.writeToParcel(parcel, flags) }
        }
        kind.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationProtocol> {
        override fun createFromParcel(parcel: Parcel) = NavigationProtocol(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NavigationProtocol>(size)
    }
}
