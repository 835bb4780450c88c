/*
 * Applies a stories-and-config pair to the stories list: it sets the recycler view's visibility
 * from whether there is anything to show, then hands the stories to the adapter.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.extensions.toVisibility

internal class StoriesListUpdater(
    private val recyclerView: RecyclerView
) : (SimpleAdapter<FischerStory>, Pair<List<FischerStory>, FirebaseFischerConfig>) -> Unit {

    override fun invoke(
        adapter: SimpleAdapter<FischerStory>,
        pair: Pair<List<FischerStory>, FirebaseFischerConfig>
    ) {

        val (stories, config) = pair

        // Both conditions must hold, so an empty list or a config whose hasBlogEntries is false
        // makes hasData false; the adapter still receives the items in either case.
        val hasData = stories.isNotEmpty() && config.hasBlogEntries
        recyclerView.visibility = hasData.toVisibility()

        adapter.setItems(stories)
    }
}
