package de.pelnora.common.util

/**
 * Requires implementing classes to provide [equals] and [hashCode].
 */
interface Equatable {
    /**
     * Redeclaring these abstractly forces implementers to override them rather than inherit them
     * from Any.
     */
    override fun equals(other: Any?): Boolean
    override fun hashCode(): Int
}

/**
 * Other names under which the program's state machines declare Equatable.
 */
typealias EqualityContract = Equatable
typealias EqualsHashCode = Equatable
typealias StableEquality = Equatable
typealias Marker = Equatable
typealias ModelElement = Equatable
typealias UiModel = Equatable
typealias ViewEffect = Equatable
