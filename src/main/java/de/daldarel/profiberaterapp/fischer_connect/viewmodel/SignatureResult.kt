/*
 * Carries an id and a file token across Android Parcels: writeToParcel writes both strings, and
 * CREATOR rebuilds the object through the Parcel constructor.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class SignatureResult(
    val id: String,
    val fileToken: String,
) : Parcelable {

    /**
     * Must read in the same order writeToParcel writes, id then fileToken; a null string read here
     * fails on the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fileToken)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SignatureResult> {
        override fun createFromParcel(parcel: Parcel): SignatureResult {
            return SignatureResult(parcel)
        }

        override fun newArray(size: Int): Array<SignatureResult?> {
            return arrayOfNulls(size)
        }
    }
}
