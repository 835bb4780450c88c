/*
 * Builds a Close state from previously captured data instead of a current state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

class ClosePrevious(
    val prevData: State.Data,
) : () -> State {
    override fun invoke(): State = State.Close(
        data = prevData
    )
}
