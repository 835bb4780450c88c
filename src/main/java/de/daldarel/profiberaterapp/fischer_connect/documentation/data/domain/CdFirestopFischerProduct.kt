/*
 * Moshi-mapped product with a name, a picture URL and a list of variants; Moshi resolves its JSON
 * adapter through @JsonClass.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl

@JsonClass(generateAdapter = true)
class CdFirestopFischerProduct(
    val name: Name,
    val pictureUrl: PictureUrl,
    val variants: List<CdFirestopFischerProductVariant>
)
