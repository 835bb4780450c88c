/*
 * Callback object whose invocation does nothing and returns Unit.
 */
package de.daldarel.profiberaterapp.catalog

private object SearchAppBarNoOpFirst : () -> Unit {
    override fun invoke() = Unit
}
