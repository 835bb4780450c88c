/*
 * Two-case container holding exactly one Parcelable value, as either a Left or a Right, that can
 * itself travel through a Parcel. Each case writes only its wrapped value with writeParcelable,
 * and each case's own CREATOR reads it back. The case is therefore known from which creator is
 * used, not from a tag stored in the parcel. fold then hands the value to one of two functions
 * depending on the case.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcel
import android.os.Parcelable

sealed class ParcelableEither<out A : Parcelable, out B : Parcelable> : Parcelable {

    /**
     * Calls ifLeft for a Left and ifRight for a Right. The when needs no else branch because the
     * class is sealed and has only these two subclasses.
     */
    fun <C> fold(ifLeft: (A) -> C, ifRight: (B) -> C): C {
        @Suppress("UNCHECKED_CAST")
        return when (this) {
            is Right -> ifRight(value as B)
            is Left -> ifLeft(value as A)
        }
    }

    data class Left<A : Parcelable>(
        val value: A
    ) : ParcelableEither<A, Nothing>() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(value, flags)
        }

        companion object CREATOR : Parcelable.Creator<Left<*>> {
            override fun createFromParcel(parcel: Parcel): Left<*> {
                // The !! makes a parcel holding a null value throw instead of producing a Left
                // without a value.
                return Left(parcel.readParcelable(Left::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<Left<*>?> = arrayOfNulls(size)
        }
    }

    data class Right<B : Parcelable>(
        val value: B
    ) : ParcelableEither<Nothing, B>() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(value, flags)
        }

        companion object CREATOR : Parcelable.Creator<Right<*>> {
            override fun createFromParcel(parcel: Parcel): Right<*> {
                // Like Left's creator, this uses its own class's loader to rebuild the wrapped
                // value and rejects a null value.
                return Right(parcel.readParcelable(Right::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<Right<*>?> = arrayOfNulls(size)
        }
    }
}
