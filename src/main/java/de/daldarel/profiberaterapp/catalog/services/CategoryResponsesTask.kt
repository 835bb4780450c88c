/*
 * Turns a Retrofit call for an array of category responses into a Bolts task. It enqueues the call
 * with the token fixed at construction and then unwraps the response.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse
import retrofit2.Call

class CategoryResponsesTask(
    private val cancellationToken: CancellationToken?
) : (Call<Array<CategoryResponse>>) -> Task<Array<CategoryResponse>> {
    override fun invoke(
        it: Call<Array<CategoryResponse>>
    ): Task<Array<CategoryResponse>> = it.enqueueTask(cancellationToken).unwrapResponse()
}
