/*
 * Turns a Parcelable into raw bytes and back again. marshall writes the class name ahead of the
 * parcelable. unmarshall reads that name first and uses it to find the class loader that rebuilds
 * the object.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

object ParcelableUtil {

    fun marshall(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcel.writeString(parcelable.javaClass.name)
        parcel.writeParcelable(parcelable, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> unmarshall(bytes: ByteArray): T {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            val className = parcel.readString()
            // The stored name must resolve through Class.forName, otherwise this throws before any
            // object is read.
            val classLoader = Class.forName(className!!).classLoader
            return parcel.readParcelable<T>(classLoader)!!
        } finally {
            parcel.recycle()
        }
    }
}
