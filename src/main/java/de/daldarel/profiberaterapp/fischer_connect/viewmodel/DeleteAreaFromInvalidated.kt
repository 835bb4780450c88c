/*
 * Builds DeleteArea from an InvalidatedAccessToken wrapping Edit, taking data from the outer state
 * and page state from the inner one.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

class DeleteAreaFromInvalidated(
    val current: State,
) : () -> State {
    override fun invoke(): State = State.DeleteArea(
        data = current.data,
        pageState = ((current as State.InvalidatedAccessToken)
            .previousState as State.Edit).pageState,
    )
}
