package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Ignores the current state and always yields GoToRoot.
 */
internal class GoToRootAction: () -> IdentifiedProductCreationProcessViewModel.State {
    override fun invoke(): IdentifiedProductCreationProcessViewModel.State {
        return IdentifiedProductCreationProcessViewModel.State.GoToRoot
    }
}
