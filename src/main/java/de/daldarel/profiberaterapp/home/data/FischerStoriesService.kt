/*
 * Fetches numStories stories, beginning at startWith, as one response.
 */
package de.daldarel.profiberaterapp.home.data

import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStoryResponse

interface FischerStoriesService {

    suspend fun fischerStories(numStories: Int, startWith: Int): FischerStoryResponse

}
