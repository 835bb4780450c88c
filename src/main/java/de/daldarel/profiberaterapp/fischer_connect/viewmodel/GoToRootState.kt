package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object for mapping any state to [AreaViewModel.State.GoToRoot].
 */
internal object GoToRootState : () -> AreaViewModel.State {
    /**
     * Ignores any current state; every call yields the same GoToRoot object.
     */
    override fun invoke(): AreaViewModel.State = AreaViewModel.State.GoToRoot
}
