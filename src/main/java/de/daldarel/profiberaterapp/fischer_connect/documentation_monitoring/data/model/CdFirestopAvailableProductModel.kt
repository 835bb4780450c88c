/*
 * Product entry with a required name and an optional id, manufacturer, picture URL and variant
 * list, serialized through Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopAvailableProductModel(
    val id: String?,
    val name: String,
    val manufacturer: String?,
    val pictureUrl: String?,
    val variants: List<CdFirestopFischerProductVariantModel>?,
)
