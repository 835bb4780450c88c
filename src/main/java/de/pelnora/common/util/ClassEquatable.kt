package de.pelnora.common.util

import kotlin.reflect.KClass

/**
 * Equatable implementation comparing the [KClass] of instances
 */
class ClassEquatable<T : Any>(private val selfClass: KClass<T>) : Equatable {
    override fun equals(other: Any?): Boolean {
        // Matches only objects whose runtime class is exactly selfClass; subclasses do not match.
        return other != null && other::class == selfClass
    }

    override fun hashCode(): Int {
        return selfClass.hashCode()
    }
}
