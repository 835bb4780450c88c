/*
 * Deserialized by Moshi: a list of sensor items with a UnitsModel and an etag, all three fields
 * required.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel

@JsonClass(generateAdapter = true)
public class SensorListModel(
  public val items: List<SensorListItemModel>,
  public val units: UnitsModel,
  public val etag: String,
)
