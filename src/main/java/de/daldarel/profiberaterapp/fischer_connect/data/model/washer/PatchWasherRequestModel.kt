package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel

/**
 * The new values for a washer.
 */
@JsonClass(generateAdapter = true)
data class PatchWasherRequestModel(
        val name: String?,
        val poi: PoiModel?
)
