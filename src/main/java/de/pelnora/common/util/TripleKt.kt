/*
 * Turns a Pair plus a third value into a Triple, directly or through a combiner function.
 */
@file:JvmName("TripleKt")

package de.pelnora.common.util

import kotlin.Pair
import kotlin.Triple

fun <A, B, C> Pair<A, B>.toTriple(third: C): Triple<A, B, C> = Triple(first, second, third)

fun <A, B, C> pairTripleCombiner(): (Pair<A, B>, C) -> Triple<A, B, C> = { pair, third ->
    pair.toTriple(third)
}
