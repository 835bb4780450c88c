/*
 * Singleton function that returns the GoToRoot state on each call, with no input.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherCreationProcessViewModel.State

object WasherCreationProcessViewModelGoToRootLambda : () -> State {

    override fun invoke(): State = State.GoToRoot
}
