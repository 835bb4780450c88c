package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

/**
 * Payload for creating a CD assembly protocol.
 */
class CdAssemblyProtocolCreatePayloadModel(
    val kind: String,
    val unitSystem: String,
    val temperatureUnit: String,
    val planLocation: CmcdPlanLocationModel?,
    val properties: List<DocumentPropertyModel>,
    val dataTableRows: List<Map<String, String>>?,
)
