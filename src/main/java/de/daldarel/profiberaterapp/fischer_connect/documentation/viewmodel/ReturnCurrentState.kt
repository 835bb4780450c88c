/*
 * Wraps a fixed state as a no-argument transition that returns it unchanged on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class ReturnCurrentState(
    private val state: CdEditFirestopDocumentViewModel.State
) : (() -> CdEditFirestopDocumentViewModel.State) {
    override fun invoke() = state
}
