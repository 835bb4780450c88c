/*
 * Enqueues a root category ids call and unwraps the response into a Bolts task. Unlike the other
 * task adapters, it calls enqueueTask with no token argument.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.Task
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse
import retrofit2.Call

object RootCategoryIdsTask :
    (Call<CategoryIdsResponse>) -> Task<CategoryIdsResponse> {
    override fun invoke(
        it: Call<CategoryIdsResponse>
    ): Task<CategoryIdsResponse> = it.enqueueTask().unwrapResponse()
}
