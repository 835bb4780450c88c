/*
 * Holds the list of products that its JSON adapter reads from and writes to the single products
 * key.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopFischerProducts(
    val products: List<CdFirestopFischerProduct>
)
