/*
 * Works out the state to return to when backing out: agreement and token screens restore the state
 * they saved, and anything else falls back to the introduction.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State.AcceptDataProcessingAgreement
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State.InvalidatedAccessToken
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State.ShowIntroduction

internal class PreviousStateOrIntroduction(
    private val state: State
) : (State) -> State {

    /**
     * The constructor state only supplies data for ShowIntroduction; the current state passed in
     * decides the branch.
     */
    override fun invoke(current: State): State =
        when (current) {
            is AcceptDataProcessingAgreement -> current.previousState
            is InvalidatedAccessToken -> current.previousState
            else -> ShowIntroduction(state.data)
        }

}
