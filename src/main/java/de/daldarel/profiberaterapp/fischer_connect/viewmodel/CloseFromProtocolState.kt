/*
 * Always yields a Close state that keeps only the data of the state captured at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class CloseFromProtocolState(private val state: ProtocolFormViewModel.State): () -> ProtocolFormViewModel.State {
    override fun invoke(): ProtocolFormViewModel.State {
        return ProtocolFormViewModel.State.Close(state.data)
    }
}
