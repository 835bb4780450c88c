/*
 * Turns an OnBackPressed state into DeleteArea with the same data and page state; other states
 * fail the cast.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

class DeleteAreaFromBackPressed(
    val current: State,
) : () -> State {
    override fun invoke(): State = State.DeleteArea(
        data = current.data,
        pageState = (current as State.OnBackPressed).pageState,
    )
}
