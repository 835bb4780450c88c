package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel.State

private object GoToRootState : () -> State {
    /**
     * Ignores the current state and always yields GoToRoot.
     */
    override fun invoke(): State = State.GoToRoot
}
