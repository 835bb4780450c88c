/*
 * Describes one fixing-advice category with an optional thumbnail, marketing claim and score.
 * Moshi builds it from JSON and it is passed around as a Parcelable. writeToParcel and Creator
 * must keep the same field sequence, and the nullable score is preceded by a presence flag.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryFixingAdvice(
        val categoryId: String,
        val thumbnail: String?,
        val name: String,
        var marketingClaim: String?,
        val resultCount: Int,
        val score: Float?
) : Parcelable {

    /**
     * This is declared in the body, so it is not part of equals, hashCode, copy or the parcel.
     * After unparcelling it is always false.
     */
    var hasHighScore: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(categoryId)
            writeString(thumbnail)
            writeString(name)
            writeString(marketingClaim)
            writeInt(resultCount)
            // A null score is written as a single int 0. A score of 2.5 is written as int 1
            // followed by float 2.5, so the reader consumes the float only when the flag is
            // non-zero.
            if (null == score) {
                writeInt(0)
            } else {
                writeInt(1)
                writeFloat(score)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CategoryFixingAdvice> {
        override fun createFromParcel(parcel: Parcel): CategoryFixingAdvice {

            with(parcel) {
                // Arguments are read in the exact order they were written. The two !! calls throw
                // if a required string was missing.
                return CategoryFixingAdvice(
                    categoryId = readString()!!,
                    thumbnail = readString(),
                    name = readString()!!,
                    marketingClaim = readString(),
                    resultCount = readInt(),
                    score = if (readInt() == 0) null else readFloat()
                )
            }
        }

        override fun newArray(size: Int): Array<CategoryFixingAdvice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryFixingAdvice> = Creator()
    }
}
