/*
 * Takes no input and always yields the GoToRoot product state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class GoToRootProductAction: () -> IdentifiedProductViewModel.State {
    override fun invoke(): IdentifiedProductViewModel.State {
        return IdentifiedProductViewModel.State.GoToRoot
    }
}
