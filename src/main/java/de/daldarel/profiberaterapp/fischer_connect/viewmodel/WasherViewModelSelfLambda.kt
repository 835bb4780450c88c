/*
 * Each call returns the state object it was constructed with, unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherViewModel.State

class WasherViewModelSelfLambda(
    private val state: State,
) : () -> State {

    override operator fun invoke(): State = state
}
