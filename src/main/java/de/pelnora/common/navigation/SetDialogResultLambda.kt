/*
 * Answers an IsDisplayingDialog query by completing its completion source.
 */
package de.pelnora.common.navigation

import de.pelnora.common.navigation.DialogControllerComponent.Action
import de.pelnora.common.navigation.DialogControllerComponent.State

private class SetDialogResultLambda(private val action: DialogControllerComponent.Action) : Function1<State, Unit> {
    /**
     * The result is true exactly when at least one dialog is on the stack.
     */
    override fun invoke(state: State) {
        (action as Action.IsDisplayingDialog).completion.setResult(state.stack.isNotEmpty())
    }
}
