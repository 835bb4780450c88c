/*
 * Writes an Either into a Parcel as an Int tag followed by the value: 0 then the Int for Right, 1
 * then the String for Left.
 */
package de.pelnora.common.util

import android.os.Parcel

import arrow.core.Either

import kotlinx.parcelize.Parceler

object StringIntEitherParceler : Parceler<Either<String, Int>> {
    override fun Either<String, Int>.write(parcel: Parcel, flags: Int) {
        when (this) {
            is Either.Right -> {
                parcel.writeInt(0)
                parcel.writeInt(value)
            }
            is Either.Left -> {
                parcel.writeInt(1)
                parcel.writeString(value)
            }
        }
    }

    override fun create(parcel: Parcel): Either<String, Int> {
        // Any tag other than 1 is read as Right.
        return if (parcel.readInt() == 1) Either.Left(parcel.readString()!!) else Either.Right(parcel.readInt())
    }
}
