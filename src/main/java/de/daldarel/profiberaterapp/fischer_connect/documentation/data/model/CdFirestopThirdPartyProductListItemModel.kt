/*
 * Holds one product list entry: id, product name and manufacturer name, all required strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopThirdPartyProductListItemModel(
    val id: String,
    val productName: String,
    val manufacturerName: String,
) {
}
