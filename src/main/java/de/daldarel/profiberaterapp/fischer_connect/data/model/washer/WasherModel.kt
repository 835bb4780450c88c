/*
 * Holds one washer's full record for Moshi JSON conversion. Only torque and poi may be null or
 * absent; every other property must be present and non-null, or WasherModelJsonAdapter.fromJson
 * throws.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel
import java.util.Date

@JsonClass(generateAdapter = true)
data class WasherModel(
        val uid: String,
        val name: String,
        val torque: Int?,
        val lastMeasurementPercent: Double,
        val lastTemperature: Double,
        val lastMeasurementAt: Date,
        val hasPicture: Boolean,
        val poi: PoiModel?,
        val measurements: List<MeasurementModel>,
        val units: UnitsModel,
        val lastModifiedBy: String,
        val lastModifiedAt: Date
)
