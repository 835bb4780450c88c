/*
 * Holds a list of samples, each pairing a timestamp with temperature and force, plus one
 * UnitsModel for the whole list.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TelemetryModel (

  // props
  val values : List<ValuesModel>,
  val units: UnitsModel,

  ) {

  @JsonClass(generateAdapter = true)
  data class ValuesModel (

    // props
    val timestamp: Long,
    val temperature: Double,
    val force: Double,

    )

}
