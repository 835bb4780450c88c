/*
 * Models a catalog category that can travel between Android components as a Parcel and can turn
 * its ancestry into a filter. writeToParcel writes the fields and CREATOR reads them back in the
 * same order, with a 0/1 marker before the optional thumbnail and a count before the facet heads.
 * filterPath and filter derive lookup keys from parentIds and id without changing the category.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable
import de.pelnora.common.util.Newtype
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

data class Category(
    val id: String,
    val name: String?,
    val marketingClaim: String,
    val description: String,
    val childCategoryIds: List<String>,
    val thumbnail: MediaInfo?,
    val parentIds: List<String>,
    val facetHeads: List<FacetHead>
) : Parcelable {

    interface Display {
        val name: String?
        val marketingClaim: String
        val thumbnail: MediaInfo?
    }

    /**
     * Each parent id gets a leading slash, so parentIds [a, b] gives filterCategoryPathIdROOT/a/b,
     * and an empty list gives filterCategoryPathIdROOT.
     */
    fun filterPath(): FilterPath = FilterPath("filterCategoryPathId" + "ROOT" + parentIds.fold("") { acc: String, s: String -> "$acc/$s" })

    @Parcelize
    class FilterPath(override val value: String) : Newtype<String>()

    fun filter(): CategoryFilter = CategoryFilter(filterPath(), id)

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // Reads must match writeToParcel field for field; the non-null fields are asserted, so
            // reading a null for id, marketingClaim or description throws.
            return Category(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else MediaInfo.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                parcel.readInt().let { count ->
                    ArrayList<FacetHead>(count)
                        .also { for (i in 0 until count) it.add(parcelableCreator<FacetHead>().createFromParcel(parcel)) }
                }
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(marketingClaim)
        parcel.writeString(description)
        parcel.writeStringList(childCategoryIds)
        // The marker tells createFromParcel whether a MediaInfo follows.
        if (thumbnail == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(parentIds)
        // Writing the size first lets the reader presize the list and know how many entries to
        // read.
        parcel.writeInt(facetHeads.size)
        facetHeads.forEach {
            it.writeToParcel(parcel, flags)
        }
    }


}
