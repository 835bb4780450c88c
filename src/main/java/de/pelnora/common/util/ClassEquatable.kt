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

/**
 * Other names under which the program's state machines use ClassEquatable.
 */
typealias ClassEquality<T> = ClassEquatable<T>
typealias SingletonEquality<T> = ClassEquatable<T>
typealias ClassBasedEquality<T> = ClassEquatable<T>
typealias ObjectEquatable<T> = ClassEquatable<T>
typealias TypeEquality<T> = ClassEquatable<T>
