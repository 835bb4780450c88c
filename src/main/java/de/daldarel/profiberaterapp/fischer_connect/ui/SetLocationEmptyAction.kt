/*
 * Provides a no-op callback for places needing a parameterless action.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

private object SetLocationEmptyAction : () -> Unit {
    override fun invoke() {}
}
