/*
 * Copies the state with showProgress taken from the action; any action other than ShowProgress
 * makes the cast throw.
 */
package de.pelnora.common.navigation

internal class ShowProgressReducer(val action: DialogControllerComponent.Action) : (DialogControllerComponent.State) -> DialogControllerComponent.State {
    override fun invoke(state: DialogControllerComponent.State) = state.copy(showProgress = (action as DialogControllerComponent.Action.ShowProgress).showProgress)
}
