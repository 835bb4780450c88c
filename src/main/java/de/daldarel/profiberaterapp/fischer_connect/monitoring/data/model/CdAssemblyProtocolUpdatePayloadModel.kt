/*
 * Holds the data for an assembly protocol update: an optional plan location, a list of document
 * properties, and optional table rows given as string maps.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

class CdAssemblyProtocolUpdatePayloadModel(
    val planLocation: CmcdPlanLocationModel?,
    val properties: List<DocumentPropertyModel>,
    val dataTableRows: List<Map<String, String>>?
)
