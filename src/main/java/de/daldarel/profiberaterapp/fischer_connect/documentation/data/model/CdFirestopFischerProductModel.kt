/*
 * Holds one product as a name, a picture URL and a list of variants, with Moshi using its matching
 * adapter class.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdFirestopFischerProductVariantModel

@JsonClass(generateAdapter = true)
class CdFirestopFischerProductModel(
    val name: String,
    val pictureUrl: String,
    val variants: List<CdFirestopFischerProductVariantModel>
)
