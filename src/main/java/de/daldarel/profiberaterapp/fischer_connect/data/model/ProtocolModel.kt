/*
 * Holds one protocol with its pages, product, numbering and unit settings for Moshi to map; only
 * dataTableRows, poi and subtitle accept null, each table row mapping string keys to string
 * values.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProtocolModel(
    val closed: Boolean,
    val dataTableRows: List<Map<String, String>>?,
    val kind: String,
    val lastModifiedAt: Long,
    val lastModifiedBy: String,
    val name: String,
    val number: Int,
    val pages: List<PageModel>,
    val poi: PoiModel?,
    val product: ProductModel,
    val subtitle: String?,
    val temperatureUnit: String,
    val title: String,
    val unitSystem: String
)
