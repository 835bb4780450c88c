/*
 * Parcelable paging state that defaults to page 0, zero total hits and 25 items per page.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable

@kotlinx.parcelize.Parcelize
data class Pagination(
    val page: Page = Page(0),
    val totalHits: TotalHits = TotalHits(0),
    val quantity: Quantity = Quantity(25)
) : Parcelable
