/*
 * Adapts the story request to the HTTP interface, turning counts into strings and reading the
 * locale anew on each call.
 */
package de.daldarel.profiberaterapp.home.data

import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStoryResponse
import java.util.Locale

class DefaultFischerStoriesService(
    private val retrofitFischerStoriesService: RetrofitFischerStoriesService,
    private val locale: () -> Locale,
) : FischerStoriesService {

    /**
     * Since the locale is fetched per call, a language change applies to the next request.
     */
    override suspend fun fischerStories(numStories: Int, startWith: Int): FischerStoryResponse {
        return retrofitFischerStoriesService.fischerStories(
            acceptLanguage = locale().toString(),
            numStories = numStories.toString(),
            startWith = startWith.toString(),
        )
    }

}
