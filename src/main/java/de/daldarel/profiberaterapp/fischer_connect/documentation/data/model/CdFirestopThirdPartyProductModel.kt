/*
 * Carries an id, a CmcdSectionLayoutModel layout, createdBy and a Long createdAt, all non-null,
 * for Moshi to read and write as JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel

@JsonClass(generateAdapter = true)
class CdFirestopThirdPartyProductModel(
    val id: String,
    val layout: CmcdSectionLayoutModel,
    val createdBy: String,
    val createdAt: Long,
) {
}
