/*
 * Builds a Close state that carries over the given state's data unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

class CloseData(
    val current: State,
) : () -> State {
    override fun invoke(): State = State.Close(
        data = current.data
    )
}
