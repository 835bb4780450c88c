/*
 * Models a parcelable id/value string pair, with each half wrapped in its own inline class that
 * parcels itself as one string. Property writes the Id and then the Value, and its CREATOR reads
 * them back through the inner creators in that same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * The private constructor leaves create and CREATOR as the only ways to build an instance from
 * outside this class.
 */
data class Property private constructor(val id: Id, val value: Value) : Parcelable {
    @JvmInline
    value class Id(val value: String) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Id> = object : Parcelable.Creator<Id> {
                // The !! throws a NullPointerException if the parcel holds a null string at this
                // position.
                override fun createFromParcel(parcel: Parcel) = Id(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Id>(size)
            }
        }
    }

    @JvmInline
    value class Value(val value: String) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Value> = object : Parcelable.Creator<Value> {
                override fun createFromParcel(parcel: Parcel) = Value(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Value>(size)
            }
        }
    }

    companion object {
        const val PRODUCT_NAME = "productName"
        const val ARTICLE_URL = "articleUrl"
        const val ARTICLE_NUMBER = "articleNumber"

        fun create(id: String, value: String) = Property(Id(id), Value(value))

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Property> = object : Parcelable.Creator<Property> {
            // Reading the Id before the Value must mirror writeToParcel; swapping either side
            // would put the id text into value and the value text into id.
            override fun createFromParcel(parcel: Parcel) = Property(Id.CREATOR.createFromParcel(parcel), Value.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<Property>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        id.writeToParcel(out, flags)
        value.writeToParcel(out, flags)
    }
}
