/*
 * Holds an id and an etag as plain immutable values.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

class CmcdMediumUploadedResponse(
    val id: String,
    val etag: String
)
