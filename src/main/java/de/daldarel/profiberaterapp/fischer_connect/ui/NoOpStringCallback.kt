/*
 * A string callback that ignores its argument, for places that require a handler but need no
 * action.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

private object NoOpStringCallback : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
