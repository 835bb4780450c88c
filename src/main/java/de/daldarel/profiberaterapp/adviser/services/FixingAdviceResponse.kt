/*
 * Holds the counts and category advices of a fixing-advice response. Moshi fills it from JSON
 * through a generated adapter, and it is passed between Android components as a Parcelable.
 * writeToParcel writes resultCount, recommendedCount, the advice count and then each advice.
 * CREATOR reads them back in that same order, so the two must change together.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FixingAdviceResponse(
    val resultCount: Int,
    val recommendedCount: Int,
    val advices: List<CategoryFixingAdvice>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FixingAdviceResponse> {
            override fun createFromParcel(parcel: Parcel) = FixingAdviceResponse(
                resultCount = parcel.readInt(),
                recommendedCount = parcel.readInt(),
                advices = parcel.readInt().let { size ->
                    ArrayList<CategoryFixingAdvice>(size).also { list ->
                        for (i in 0 until size) list.add(CategoryFixingAdvice.CREATOR.createFromParcel(parcel))
                    }
                },
            )

            override fun newArray(size: Int) = arrayOfNulls<FixingAdviceResponse>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.resultCount)
        parcel.writeInt(this.recommendedCount)
        // The list size goes before the elements so that createFromParcel knows how many
        // CategoryFixingAdvice entries to read back.
        parcel.also { it.writeInt(advices.size) }.also { for (i in advices) i.writeToParcel(parcel, flags) }
    }
}
