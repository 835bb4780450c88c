package de.daldarel.profiberaterapp.catalog.category

import arrow.core.Either

import bolts.Task

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentArgs
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Class definition for transforming the list of Either objects
 * into a corresponding list with Category and ProductFamily lists
 * (->new state object)
 *
 * @see CategoryResponse
 * @see ProductFamilyResponse
 */
class CategoryContentsTransform(private val context: ExecutionContext<ContentArgs, ContentState, ContentAction>)
    :Function1<List<Either<CategoryResponse, ProductFamilyResponse>>, Task<ContentState>>
{
    /**
     * Maps the given object onto a ContentState object
     * containing the corresponding CategoryResponse or ProductFamilyResponse objects
     *
     * @param categories: List of Either objects (Either.Left -> CategoryResponse,
     * Either.Right -> ProductFamilyResponse)
     */
    override fun invoke(categories: List<Either<CategoryResponse, ProductFamilyResponse>>)
            = context.store.transform{ state ->
        state.copy(categories = categories.mapNotNull { category ->
                category.fold( ifLeft = { it }, ifRight = {null})
            },
                families = categories.mapNotNull { category ->
                    category.fold( ifLeft = {null}, ifRight = {it})
                })

    }


}
