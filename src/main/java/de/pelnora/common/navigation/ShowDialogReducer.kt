/*
 * Reducer that appends the ShowDialog item, re-indexed to its new position, to a copy of the
 * stack. With two dialogs stacked, the new one gets index 2.
 */
package de.pelnora.common.navigation

internal class ShowDialogReducer(val action: DialogControllerComponent.Action) : (DialogControllerComponent.State) -> DialogControllerComponent.State {
    override fun invoke(state: DialogControllerComponent.State): DialogControllerComponent.State {
        val newDialog = (action as DialogControllerComponent.Action.ShowDialog).item
        val newStack = state.stack.toMutableList().apply {
            add(newDialog.changeIndex(state.stack.size))
        }
        return state.copy(stack = newStack)
    }
}
