/*
 * A Parcelize adapter that writes an Either of nullable Parcelables as a side flag, then a null
 * flag, then, for non-null values, the class name and the parcelable, and reads them back in the
 * same order.
 */
package de.pelnora.common.util

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Parcel
import android.os.Parcelable

import arrow.core.Either

import kotlinx.parcelize.Parceler

object EitherParceler : Parceler<Either<Parcelable?, Parcelable?>> {
	override fun create(parcel: Parcel): Either<Parcelable?, Parcelable?> {
		val isLeft = parcel.readInt() == 1
		// Any value other than 1 reads as null.
		val isNull = parcel.readInt() != 1

		return if (isNull) {
			if (isLeft) Either.Left(null)
			else Either.Right(null)
		} else {
			// The stored class name is resolved only to get a class loader for unparceling; an
			// unknown name makes Class.forName throw.
			parcel.readString()!!.let { className ->
				if (isLeft) Either.Left(
					if (SDK_INT >= TIRAMISU) parcel.readParcelable(Class.forName(className).classLoader, Parcelable::class.java)!!
					else parcel.readParcelable<Parcelable>(Class.forName(className).classLoader)!!
				)
				else Either.Right(
					if (SDK_INT >= TIRAMISU) parcel.readParcelable(Class.forName(className).classLoader, Parcelable::class.java)!!
					else parcel.readParcelable<Parcelable>(Class.forName(className).classLoader)!!
				)
			}
		}
	}

	override fun Either<Parcelable?, Parcelable?>.write(parcel: Parcel, flags: Int) {
		when (this) {
			is Either.Right -> {
				// 0 marks Right and 1 marks Left, matching the isLeft check in create.
				parcel.writeInt(0)
				value?.let {
					parcel.writeInt(1)
					parcel.writeString(it::class.java.name)
					parcel.writeParcelable(it, flags)
				} ?: parcel.writeInt(0)
			}
			is Either.Left -> {
				parcel.writeInt(1)
				value?.let {
					parcel.writeInt(1)
					parcel.writeString(it::class.java.name)
					parcel.writeParcelable(it, flags)
				} ?: parcel.writeInt(0)
			}
		}
	}
}
