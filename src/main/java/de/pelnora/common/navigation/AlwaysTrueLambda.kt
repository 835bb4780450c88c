/*
 * A constant predicate that returns true for its Unit argument.
 */
package de.pelnora.common.navigation

private object AlwaysTrueLambda: Function1<Unit, Boolean> {
    override fun invoke(p1: Unit): Boolean = true
}
