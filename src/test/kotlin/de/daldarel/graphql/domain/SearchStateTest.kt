/*
 * Checks that search parameters survive a parcel round trip and that pagination maps page numbers
 * to item index ranges.
 */
package de.daldarel.graphql.domain

import android.app.Application
import android.os.Parcel
import de.daldarel.graphql.model.FactFinderNgParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Search parameters and paging that the filter dialog and the product family page keep in their state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchStateTest {

    @Test
    fun searchParamsSurviveAParcel() {
        // Null fields and a filter with a null last argument are included, so the parcel must
        // encode absent values too.
        val params = FactFinderNgParams(
            page = Page(1),
            quantity = null,
            query = Query("anker"),
            navigation = null,
            categoryId = CategoryId("cat-1"),
            filters = listOf(
                FactFinderNgFacetElementInput(
                    AssociatedFieldName("Nutzlänge"), Name("Nutzlänge_N"), Selected(true), SelectedMaxValue("80.0"), null
                )
            ),
        )
        val parcel = Parcel.obtain()
        params.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val restored = FactFinderNgParams.CREATOR.createFromParcel(parcel)

        assertEquals(params, restored)
        // Every written byte is read back, so writeToParcel and CREATOR stay in step.
        assertEquals(parcel.dataSize(), parcel.dataPosition())
        parcel.recycle()
    }

    @Test
    fun pagesCoverTheLoadedItemsWithoutGapsOrOverlap() {
        val pagination = Pagination(quantity = Quantity(25))

        // With 60 items and 25 per page, page 1 covers 24 items, page 2 the next 25 and page 3 the
        // last 11; page 4 starts past the end.
        assertEquals(0..23, pagination.range(1, 60))
        assertEquals(24..48, pagination.range(2, 60))
        assertEquals(49..59, pagination.range(3, 60))
        assertTrue(pagination.range(4, 60).isEmpty())
    }
}
