package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The result of a tare patch request.
 */
@JsonClass(generateAdapter = true)
data class PatchTareRequestResultModel(
        val lastMeasurementAt: Date
)
