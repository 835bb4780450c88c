package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.services.CategoryIdsResponse

/**
 * Extracts the category ids of the response as a list.
 */
internal object CategoryIdsToList : (CategoryIdsResponse) -> List<String> {

    override fun invoke(model: CategoryIdsResponse): List<String> {
        // Gives the loader a List, whatever collection type categoryIds has.
        return model.categoryIds.toList()
    }
}
