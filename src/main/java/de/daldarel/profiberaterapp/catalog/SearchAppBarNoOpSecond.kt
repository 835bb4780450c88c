/*
 * Singleton callback that ignores every call and returns Unit.
 */
package de.daldarel.profiberaterapp.catalog

private object SearchAppBarNoOpSecond : () -> Unit {
    override fun invoke() = Unit
}
