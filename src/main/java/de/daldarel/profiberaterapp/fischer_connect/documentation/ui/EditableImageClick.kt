/*
 * Adapts a click callback to a no-argument function that forwards each call.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

internal class EditableImageClick(
    private val onClick: () -> Unit
) : Function0<Unit> {
    override
    fun invoke() {
        onClick()
    }
}
