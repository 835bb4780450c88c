/*
 * Holds a reduced washer record. It omits measurements, units, torque and lastTemperature, allows
 * a null lastMeasurementPercent and lastMeasuredBy, and stores lastMeasuredAt as a Long.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel
import java.util.Date

@JsonClass(generateAdapter = true)
data class WasherSummaryItemModel(
        val uid: String,
        val name: String,
        val lastMeasurementPercent: Double?,
        val poi: PoiModel?,
        val hasPicture: Boolean,
        val lastModifiedBy: String,
        val lastModifiedAt: Date,
        val lastMeasuredBy: String?,
        val lastMeasuredAt: Long
)
