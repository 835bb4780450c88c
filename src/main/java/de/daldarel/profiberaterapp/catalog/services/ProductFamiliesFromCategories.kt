/*
 * Converts each category response to a product family response, keeping the order; an empty list
 * yields an empty list.
 */
package de.daldarel.profiberaterapp.catalog.services

object ProductFamiliesFromCategories : (List<CategoryResponse>) -> List<ProductFamilyResponse> {
    override fun invoke(categories: List<CategoryResponse>): List<ProductFamilyResponse> {
        return categories.map { it.toProductFamilyResponse() }
    }
}
