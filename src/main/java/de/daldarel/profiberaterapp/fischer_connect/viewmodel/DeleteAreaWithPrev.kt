/*
 * Builds a DeleteArea state from data and page state captured earlier, rather than from a current
 * state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

class DeleteAreaWithPrev(
    val prevData: State.Data,
    val prevPageState: PageComponentViewModel.State.PageState
) : () -> State {
    override fun invoke(): State = State.DeleteArea(
        data = prevData,
        pageState = prevPageState,
    )
}
