/*
 * Carries protocol fields for JSON: three required strings, a nullable plan location, a required
 * property list and nullable rows of string-keyed maps.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

@JsonClass(generateAdapter = true)
class CreateProtocolModel(
    val kind: String,
    val unitSystem: String,
    val temperatureUnit: String,
    val poi: CmcdPlanLocationModel?,
    val properties: List<DocumentPropertyModel>,
    val dataTableRows: List<Map<String, String>>?,
)
