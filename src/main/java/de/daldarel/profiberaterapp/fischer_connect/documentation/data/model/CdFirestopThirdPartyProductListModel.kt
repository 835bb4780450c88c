/*
 * Wraps the JSON "items" array of product list entries, which must not be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopThirdPartyProductListModel(
    val items: List<CdFirestopThirdPartyProductListItemModel>,
) {
}
