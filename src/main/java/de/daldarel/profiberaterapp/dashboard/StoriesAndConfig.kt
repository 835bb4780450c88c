/*
 * Pairs the dashboard state's story list with the result of firebaseFischerConfig(), so a single
 * value carries everything the stories list update needs.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory

internal object StoriesAndConfig :
    (DashboardFragment.State) -> Pair<List<FischerStory>, FirebaseFischerConfig> {

    override fun invoke(state: DashboardFragment.State): Pair<List<FischerStory>, FirebaseFischerConfig> =
        state.fischerStories to firebaseFischerConfig()
}
