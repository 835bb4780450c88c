/*
 * Produces a GoToRoot state that, in this view model, is built with the held state's data instead
 * of being a plain object.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherViewModel.State

class WasherViewModelGoToRootLambda(
    private val state: State,
) : () -> State {

    override operator fun invoke(): State {
        return State.GoToRoot(
            data = state.data,
        )
    }
}
