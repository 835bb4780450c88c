/*
 * Holds the retailers read from JSON. The list is null when the key is missing or null.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.catalog.model.ProductRetailer

@JsonClass(generateAdapter = true)
class RetailConnectResult(val retailers: List<ProductRetailer>?)
