/*
 * Retrofit declaration of the GET stories call, sending the language as a header and the paging
 * values as query parameters.
 */
package de.daldarel.profiberaterapp.home.data

import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStoryResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface RetrofitFischerStoriesService {

    /**
     * Accept-Encoding identity asks the server not to compress the response body.
     */
    @GET("stories")
    @Headers("Accept-Encoding: identity")
    suspend fun fischerStories(
        @Header("accept-language") acceptLanguage: String,
        @Query("numStories") numStories: String,
        @Query("startWith") startWith: String,
    ): FischerStoryResponse

}
