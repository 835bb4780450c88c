/*
 * Extension functions that wrap any Parcelable receiver as the Left or Right case of
 * ParcelableEither.
 */
@file:JvmName("ParcelableEitherKt")

package de.daldarel.profiberaterapp.util

import android.os.Parcelable

fun <A : Parcelable> A.toLeft() = ParcelableEither.Left(this)

fun <B : Parcelable> B.toRight() = ParcelableEither.Right(this)
