/*
 * Defines sending a Rating as an asynchronous Bolts Task, with an optional cancellation token.
 */
package de.daldarel.profiberaterapp.customer_rating.service

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.customer_rating.Rating

interface CustomerSatisfactionService {
    /**
     * Send customer satisfaction rating
     */
    fun customerSatisfaction(rating: Rating, cancellationToken: CancellationToken?): Task<Unit>
}
