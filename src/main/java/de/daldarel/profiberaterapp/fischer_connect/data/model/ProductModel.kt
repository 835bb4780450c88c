/*
 * Holds a product's article number, name, picture URL and fischer flag, all required.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductModel(
        val articleNumber: String,
        val fischer: Boolean,
        val name: String,
        val productPictureUrl: String
)
