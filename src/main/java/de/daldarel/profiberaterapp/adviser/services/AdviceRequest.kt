/*
 * Carries a string-to-string map as an AdviserRequest that can be sent through Android Parcels and
 * read from JSON. Parcelling writes the entry count followed by alternating keys and values.
 * Creator reads them back in the same order.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdviceRequest(val map: Map<String, String> = emptyMap()) : AdviserRequest, Parcelable {
    /**
     * The stored map is returned directly, not a copy.
     */
    override fun toMap(): Map<String, String> {
        return this.map
    }

    class Creator : Parcelable.Creator<AdviceRequest> {
        override fun createFromParcel(source: Parcel): AdviceRequest {
            val size = source.readInt()
            // A LinkedHashMap keeps the entries in the order they were written to the parcel.
            val map = LinkedHashMap<String?, String?>(size)
            for (i in 0 until size) {
                val k = source.readString()
                val v = source.readString()
                map.put(k, v)
            }
            @Suppress("UNCHECKED_CAST")
            return AdviceRequest(map as Map<String, String>)
        }

        override fun newArray(size: Int): Array<AdviceRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<AdviceRequest> = Creator()
    }

    /**
     * This returns a new request, and the receiver keeps its map. For example, {"a":"1"} becomes
     * {"a":"1","type":"x"}. An existing "type" entry is overwritten.
     */
    fun requestWithFirestopTypeId(firestopRequestType: String): AdviserRequest {
        return this.copy(map = this.map.toMutableMap().apply {
            put("type", firestopRequestType)
        })
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size must come first, because createFromParcel reads it to know how many pairs
        // follow.
        dest.writeInt(this.map.size)
        this.map.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }
}
