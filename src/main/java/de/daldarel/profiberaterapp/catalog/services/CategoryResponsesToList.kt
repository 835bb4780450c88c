/*
 * Copies an array of category responses into a new read-only list.
 */
package de.daldarel.profiberaterapp.catalog.services

object CategoryResponsesToList: (Array<CategoryResponse>) -> List<CategoryResponse> {
    override fun invoke(categories: Array<CategoryResponse>) = categories.toList()
}
