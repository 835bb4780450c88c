package de.daldarel.profiberaterapp.customer_rating.service

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.customer_rating.Rating
import de.daldarel.profiberaterapp.util.throwBackendException
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask

internal class DefaultCustomerSatisfactionService(
    private val customerSatisfactionRetrofitService: CustomerSatisfactionRetrofitService
) : CustomerSatisfactionService {

    override fun customerSatisfaction(rating: Rating, cancellationToken: CancellationToken?): Task<Unit> {
        return customerSatisfactionRetrofitService.customerSatisfaction(rating)
                .enqueueTask(cancellationToken)
                .onSuccessResult { response ->
                    // Complete on a successful response, otherwise fail with a backend exception
                    if (response.isSuccessful) {
                        // A successful response completes even when its body is null, as with a
                        // no-content status.
                        response.body()?.let { return@onSuccessResult it }
                        return@onSuccessResult Unit
                    }
                    // This is reached for non-2xx responses, and it throws from the continuation.
                    throw throwBackendException(response)
                }
    }
}
