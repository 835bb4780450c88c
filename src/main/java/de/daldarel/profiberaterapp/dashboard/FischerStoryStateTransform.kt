package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.dashboard.DashboardFragment.State
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStoryResponse

class FischerStoryStateTransform(
    private val response: FischerStoryResponse
) : (State) -> State {

    /**
     * Only the stories are replaced by the response's page, and every other state field is carried over.
     */
    override fun invoke(state: State): State = state.copy(fischerStories = response.page)
}
