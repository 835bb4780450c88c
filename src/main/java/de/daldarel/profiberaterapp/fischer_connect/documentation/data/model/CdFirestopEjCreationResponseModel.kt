/*
 * Holds id and etag strings, read and written by Moshi through
 * CdFirestopEjCreationResponseModelJsonAdapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopEjCreationResponseModel(
    val id: String,
    val etag: String,
)
