/*
 * Completes a Bolts task completion source with a product family taken from the first element of a
 * list of either results.
 */
package de.daldarel.profiberaterapp.catalog.services

import arrow.core.Either
import bolts.TaskCompletionSource
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import kotlin.Unit

class ProductFamilySetter(
    private val source: TaskCompletionSource<ProductFamily>
) : (List<Either<CategoryResponse, ProductFamilyResponse>>) -> Unit? {
    override fun invoke(res: List<Either<CategoryResponse, ProductFamilyResponse>>): Unit? {
        // An empty list returns null and leaves the source incomplete; any elements after the
        // first are ignored.
        val either = res.firstOrNull() ?: return null
        // Returns Unit after a result was set and null when nothing was set, so callers can tell
        // the two cases apart.
        return when (either) {
            is Either.Right -> source.setResult(either.value.toProductFamily())
            // a category result leaves the task untouched
            is Either.Left -> null
        }
    }
}
