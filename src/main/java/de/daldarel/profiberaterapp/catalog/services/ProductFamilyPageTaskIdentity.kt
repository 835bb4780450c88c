/*
 * Returns the given product family page task unchanged, for places that need a task-to-task
 * function.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.Task

object ProductFamilyPageTaskIdentity: (Task<CatalogPageResult<ProductFamilyResponse>>) -> Task<CatalogPageResult<ProductFamilyResponse>> {
    override fun invoke(
        task: Task<CatalogPageResult<ProductFamilyResponse>>
    ): Task<CatalogPageResult<ProductFamilyResponse>> = task
}
