/*
 * Wraps the category id array read from the JSON key CategoryIds; rootCategoryIds returns it.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CategoryIdsResponse internal constructor(
        @Json(name = "CategoryIds") val categoryIds: Array<String>
)
