/*
 * Returns the product state captured at construction, unchanged, on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class ReturnCurrentProductState(private val state: IdentifiedProductViewModel.State): () -> IdentifiedProductViewModel.State {
    override fun invoke(): IdentifiedProductViewModel.State {
        return state
    }
}
