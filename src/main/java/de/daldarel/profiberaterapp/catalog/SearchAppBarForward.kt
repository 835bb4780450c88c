/*
 * Passes each invocation on to the wrapped action unchanged.
 */
package de.daldarel.profiberaterapp.catalog

private class SearchAppBarForward(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
