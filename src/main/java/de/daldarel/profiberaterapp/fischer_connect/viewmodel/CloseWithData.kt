/*
 * Produces a Close state carrying the data of the supplied current state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

class CloseWithData(
    val current: State,
) : () -> State {
    override fun invoke(): State = State.Close(
        data = current.data,
    )
}
