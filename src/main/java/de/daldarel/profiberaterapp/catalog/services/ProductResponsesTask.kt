/*
 * Enqueues a Retrofit call for an array of product displays with the optional cancellation token,
 * then unwraps the response. It passes onSuccessResult a mapper that turns the array into a list.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Product
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse
import retrofit2.Call

class ProductResponsesTask<T : Product.Display>(
    private val cancellationToken: CancellationToken?
) : (Call<Array<T>>) -> Task<List<T>> {
    override fun invoke(
        it: Call<Array<T>>
    ): Task<List<T>> =
        it.enqueueTask(cancellationToken).unwrapResponse().onSuccessResult { array -> array.toList() }
}
