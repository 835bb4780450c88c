package de.pelnora.common.util

import android.os.Parcelable

/**
 * Base class for a parcelable wrapper around one value; two newtypes of the same class are equal
 * when their values are.
 */
abstract class Newtype<T> : Parcelable {
    abstract val value: T

    override fun equals(other: Any?): Boolean =
        other != null && other::class == this::class && (other as Newtype<*>).value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = value.toString()
}
