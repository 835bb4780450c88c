package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

/**
 * Handle an action when an image header is clicked
 */
internal class ImageHeaderClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Adds no behaviour of its own and runs the wrapped callback unchanged.
        onClick()
    }
}
