/*
 * Narrows a mixed result to its category entries, keeping their original order.
 */
package de.daldarel.profiberaterapp.catalog.root

import arrow.core.Either
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse

/**
 * Keeps the category results and drops the product families.
 */
internal object EitherCategoryFilter : (List<Either<CategoryResponse, ProductFamilyResponse>>) -> List<CategoryResponse> {

    override fun invoke(either: List<Either<CategoryResponse, ProductFamilyResponse>>): List<CategoryResponse> {
        return either.mapNotNullTo(ArrayList()) {
            // Left values are kept and Right values become null, which mapNotNullTo then drops.
            // For example, [Left a, Right f, Left b] gives [a, b].
            it.fold(ifLeft = { it }, ifRight = { null })
        }
    }

}
