package de.pelnora.common.util

/**
 * Base class for newtypes that implement [Comparable]
 */
abstract class ComparableNewtype<SELF : ComparableNewtype<SELF, T>, T : Comparable<T>> : Newtype<T>(), Comparable<SELF> {
    /**
     * Orders by the natural ordering of the wrapped values.
     */
    override fun compareTo(other: SELF): Int {
        return value.compareTo(other.value)
    }
}
