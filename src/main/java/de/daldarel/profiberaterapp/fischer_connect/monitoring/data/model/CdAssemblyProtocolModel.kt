/*
 * Holds one assembly protocol with its unit settings, optional plan location, closed flag,
 * headings, assembled product, pages and optional table rows, plus who last changed it and when.
 * Only subtitle, location and dataTableRows may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPageModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CdAssemblyProtocolModel(
    val id: String,
    val name: String,
    val kind: String,
    val unitSystem: String,
    val temperatureUnit: String,
    val location: CmcdPlanLocationModel?,
    val closed: Boolean,
    val title: String,
    val subtitle: String?,
    val product: CdAssembledProductModel,
    val pages: List<CmcdPageModel>,
    val dataTableRows: List<Map<String, String>>?,
    val siteRole: String,
    val lastModifiedBy: String,
    val lastModifiedAt: Long,
)
