/*
 * Checks RetailerGeoSearchRequest on its own: how toMap turns its fields into string query
 * parameters, and that a Parcel round trip gives back an equal object. The plain Application keeps
 * the app's own Application class out of these tests.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetailerGeoSearchRequestTest {

    @Test
    fun queryWidensTheRadiusOnlyWithoutCoordinates() {
        // With only a query, the map holds a distance of "50000" in "KM" and leaves out
        // maxRetailers.
        val withoutLocation = RetailerGeoSearchRequest(query = "Dübel").toMap()
        assertEquals("50000", withoutLocation["distance"])
        assertEquals("KM", withoutLocation["unit"])
        assertEquals("Dübel", withoutLocation["query"])
        assertFalse(withoutLocation.containsKey("maxRetailers"))

        // With coordinates, each given value appears in its string form, for example distance 10
        // as "10" and Unit.MILE as "MILE".
        val nearby = RetailerGeoSearchRequest(
            coordinates = Coordinates(48.5, 8.6),
            unit = Unit.MILE,
            distance = 10,
            maxRetailers = 20,
            includeNearbyRetailers = true
        ).toMap()
        assertEquals("10", nearby["distance"])
        assertEquals("MILE", nearby["unit"])
        assertEquals("48.5", nearby["latitude"])
        assertEquals("8.6", nearby["longitude"])
        assertEquals("20", nearby["maxRetailers"])
        assertEquals("true", nearby["includeNearbyRetailers"])
    }

    @Test
    fun parcelRoundTripKeepsUnitAndNullFilters() {
        val request = RetailerGeoSearchRequest(
            coordinates = Coordinates(52.1, 13.4),
            unit = Unit.MILE,
            distance = 40,
            filters = null,
            query = "Berlin",
            maxRetailers = 7
        )
        val parcel = Parcel.obtain()
        request.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the first byte that writeToParcel
        // wrote.
        parcel.setDataPosition(0)
        // The comparison uses equals, so the unit, the null filters and every other field must
        // survive the round trip.
        assertEquals(request, RetailerGeoSearchRequest.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
