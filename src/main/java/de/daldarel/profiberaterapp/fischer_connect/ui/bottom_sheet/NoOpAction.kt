/*
 * Holds a file-private callback that does nothing when invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
