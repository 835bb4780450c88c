/*
 * Reducer that sets both the title and the subtitle from a Navigation action that wraps an
 * UpdateTitle. The first cast smart-casts the action, so the subtitle line can read action.action
 * without casting again.
 */
package de.daldarel.profiberaterapp.main

import de.pelnora.common.navigation.NavigationAction

internal class UpdateTitleReducer(private val action: MainActivity.Action): Function1<MainActivity.State, MainActivity.State> {
    override fun invoke(state: MainActivity.State): MainActivity.State {
        return state.copy(
            title = ((action as MainActivity.Action.Navigation).action as NavigationAction.UpdateTitle).title,
            subTitle = (action.action as NavigationAction.UpdateTitle).subTitle
        )
    }
}
