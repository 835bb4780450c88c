package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Product
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse
import retrofit2.Call

class ProductResponsesTask(
    private val cancellationToken: CancellationToken
) : (Call<Array<Product.Display>>) -> Task<List<Product.Display>> {
    /**
     * The call is enqueued under the constructor's token, its response unwrapped, then the array
     * turned into a list.
     */
    override fun invoke(
        it: Call<Array<Product.Display>>
    ): Task<List<Product.Display>> =
        it.enqueueTask(cancellationToken).unwrapResponse().onSuccessResult(ProductDisplaysToList)
}
