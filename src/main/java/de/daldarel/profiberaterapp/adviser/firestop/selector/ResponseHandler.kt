/*
 * Turns a fetched categories response into a store update. ResponseStateReducer wraps the
 * response, store.transform applies it, and the resulting Task is returned to the caller.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.adviser.services.FirestopAdvisedCategoriesResponse
import de.pelnora.common.util.flux.ExecutionContext

internal class ResponseHandler(private val context: ExecutionContext) : (FirestopAdvisedCategoriesResponse) -> Task<out Any?> by (
    fun(firestopAdvisedCategoriesResponse: FirestopAdvisedCategoriesResponse) =
        context.store.transform(ResponseStateReducer(firestopAdvisedCategoriesResponse))
)
