package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionModel

/**
 * A site with its sections; siteAddress may be null.
 */
@JsonClass(generateAdapter = true)
class CmcdSiteModel(
    val siteId: String,
    val name: String,
    val sections: List<CmcdSectionModel>,
    val siteAddress: CmcdSiteAddressModel?,
    val hasPicture: Boolean,
    val role: String
)
