package de.pelnora.common.util

class Safe<out T>(private val value: T) {

    infix fun eq(other: @UnsafeVariance T) = value == other

    infix fun neq(other: @UnsafeVariance T) = value != other

}

/**
 * Wraps the receiver so it can be compared with [Safe.eq] and [Safe.neq].
 */
val <T> T.safe: Safe<T> get() = Safe(this)
