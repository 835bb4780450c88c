/*
 * Wraps a list of third-party manufacturers, read from and written to the JSON key items.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopThirdPartyManufacturerListModel(
    val items: List<CdFirestopThirdPartyManufacturerModel>,
)
