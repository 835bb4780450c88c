/*
 * A shared action that does nothing when it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

object EmptyTooltipAction : () -> Unit {
    override fun invoke() = Unit
}
