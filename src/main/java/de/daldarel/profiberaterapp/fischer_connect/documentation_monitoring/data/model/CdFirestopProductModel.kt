package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

/**
 * A chosen firestop product; without a manufacturer it is a fischer product variant.
 */
class CdFirestopProductModel(
    val id: String,
    val name: String,
    val manufacturer: String?,
    val pictureUrl: String?,
    val articleNumber: String?,
    val systemNumbers: List<String>?
)
