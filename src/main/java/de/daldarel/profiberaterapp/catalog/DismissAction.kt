package de.daldarel.profiberaterapp.catalog

/**
 * A lambda that encapsulates the dismiss routine
 *
 * @property onDismiss the routine to execute on demand
 */
class DismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    /**
     * Forwards to onDismiss on each invocation and adds no behaviour.
     */
    override fun invoke() {
        onDismiss()
    }
}
