/*
 * Product variant with id, article number, name and system numbers, all declared non-nullable;
 * Moshi generates no adapter for it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
class CdFirestopFischerProductVariantModel(
    val id: String,
    val articleNumber: String,
    val name: String,
    val systemNumbers: List<String>,
)
