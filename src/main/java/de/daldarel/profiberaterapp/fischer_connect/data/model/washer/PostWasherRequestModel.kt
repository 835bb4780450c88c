/*
 * zeroSignal, loadSignal and temperature are required ints, while torque, name, notes, poi and uid
 * may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel

@JsonClass(generateAdapter = true)
data class PostWasherRequestModel(
    val zeroSignal: Int,
    val loadSignal: Int,
    val torque: Int?,
    val name: String?,
    val notes: String?,

    val temperature: Int,
    val poi: PoiModel?,
    val uid: String?
)
