package de.daldarel.profiberaterapp.catalog.services

/**
 * Converts one to one and keeps order, so output size equals input size.
 */
object ProductFamiliesFromCategories : (List<CategoryResponse>) -> List<ProductFamilyResponse> {
    override fun invoke(it: List<CategoryResponse>): List<ProductFamilyResponse> {
        return it.map { it.toProductFamilyResponse() }
    }
}
