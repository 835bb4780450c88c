/*
 * Holds the gateway configuration payload plus an Adapter object whose @ToJson method flattens it
 * into one map, while its @FromJson method never parses and always yields null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
data class SensorGatewayConfigurationModel(
  val properties: Map<String, SensorPropertyModel>,
  val poi: CmcdPlanLocationModel?
) {
  object Adapter {
    /**
     * In the map sum the right side wins, so a property keyed poi is replaced by the poi entry.
     */
    @ToJson
    fun toJson(configuration: SensorGatewayConfigurationModel): Map<String, Any?> =
        configuration.properties.mapValues { it.value.value() } + mapOf("poi" to configuration.poi)

    @FromJson
    fun fromJson(reader: JsonReader): SensorGatewayConfigurationModel? {
      // Parsing a configuration is not supported.
      return null
    }
  }
}
