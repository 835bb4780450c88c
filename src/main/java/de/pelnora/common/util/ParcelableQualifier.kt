/*
 * Wraps a Koin Qualifier so it can be put in a Parcel. Both writing and reading go through
 * QualifierParceler, so what writeToParcel writes must match what createFromParcel reads back.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

import org.koin.core.qualifier.Qualifier

data class ParcelableQualifier(val qualifier: Qualifier) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(QualifierParceler) { qualifier.write(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableQualifier> {
            override fun createFromParcel(parcel: Parcel): ParcelableQualifier {
                // Throws a NullPointerException if QualifierParceler.create returns null for the
                // parcel.
                return ParcelableQualifier(QualifierParceler.create(parcel)!!)
            }

            override fun newArray(size: Int): Array<ParcelableQualifier?> {
                return arrayOfNulls(size)
            }
        }
    }
}
