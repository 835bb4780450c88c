/*
 * Wraps the top-level products array, whose entries are read as CdFirestopFischerProductModel.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopFischerProductsModel(
    val products: List<CdFirestopFischerProductModel>
)
