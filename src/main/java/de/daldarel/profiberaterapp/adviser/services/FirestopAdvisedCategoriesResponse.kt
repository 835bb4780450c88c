/*
 * Holds an advice result as a count plus a list of categories, for JSON via its generated adapter
 * and for passing between Android components as a Parcelable. The parcel layout is resultCount,
 * then the list size, then each category written by its own writeToParcel. CREATOR reads the
 * values back in that same order.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirestopAdvisedCategoriesResponse(
    val resultCount: Int,
    val advisedCategories: List<FirestopAdvisedCategory>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resultCount)
        // The size goes first because the parcel marks no list boundary. Three elements write 3,
        // so createFromParcel reads exactly three categories after it.
        parcel.writeInt(advisedCategories.size)
        advisedCategories.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestopAdvisedCategoriesResponse> {
            override fun createFromParcel(source: Parcel): FirestopAdvisedCategoriesResponse {
                val resultCount = source.readInt()
                val countAdvisedCategories = source.readInt()
                val advisedCategories = (0 until countAdvisedCategories).map {
                    FirestopAdvisedCategory.CREATOR.createFromParcel(source)
                }
                return FirestopAdvisedCategoriesResponse(resultCount,advisedCategories)
            }

            override fun newArray(size: Int): Array<FirestopAdvisedCategoriesResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
