/*
 * Holds a replaced flag and an etag string, both required when Moshi parses it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmcdReplaceableMediumUploadedResponseModel(
  val replaced: Boolean,
  val etag: String,
)
