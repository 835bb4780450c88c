@file:JvmName("PaginationKt")

package de.daldarel.graphql.domain

import kotlin.math.min

/**
 * Increase the current page by one
 * @return An updated Pagination instance
 */
fun Pagination.increment(): Pagination {
    return copy(page = this.page.increment())
}

/**
 * Reset the data object attributes page and totalHits to their initial value of 0
 * @return An updated Pagination instance
 */
fun Pagination.reset(): Pagination {
    return copy(
        page = Page(0),
        totalHits = TotalHits(0)
    )
}

/**
 * Get the range for the items based on the page, the quantity per page and the maximum size of all items (also called totalSize)
 *
 * @param page which should be fetched from the repository
 * @param totalSize of all items that can be loaded
 * @param apiLostHit number of hits by which every page is shifted back; the first page is shortened by it
 * @return indices for the page
 */
fun Pagination.range(page: Int, totalSize: Int, apiLostHit: Int = 1): IntRange {
    // Pages count from 1 here, so page 0 throws IllegalArgumentException.
    require(page > 0) { "page has to be > 0" }
    val perPage = this.quantity.value
    val end = page * perPage
    val firstDelta: Int = if (page == 1) perPage - apiLostHit else perPage
    val last = end - apiLostHit
    // With 25 per page and apiLostHit 1, page 1 gives 0..23 and page 2 gives 24..48.
    val first = last - firstDelta
    // The end is clipped to totalSize - 1, so a short last page can give an empty range.
    val normalizedEnd = min(last - 1, totalSize - 1)
    return first..normalizedEnd
}
