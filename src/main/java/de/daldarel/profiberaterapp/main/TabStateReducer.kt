/*
 * Reducer for selecting a tab: it casts the action to a navigation SelectTab (throwing
 * ClassCastException otherwise) and returns a copy of the state with that tab index and the new
 * toolbar title.
 */
package de.daldarel.profiberaterapp.main

import de.daldarel.profiberaterapp.main.MainActivity.Action
import de.daldarel.profiberaterapp.main.MainActivity.State
import de.pelnora.common.navigation.NavigationAction

internal class TabStateReducer(private val action: Action, private val newTitle: String) :
    (State) -> State {

    override fun invoke(state: State): State {
        val index = ((action as Action.Navigation).action as NavigationAction.SelectTab).index

        return state.copy(tab = index, toolbarTitle = newTitle)
    }
}
