/*
 * Carries an upload plan response: its id, a replaced flag and an etag.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

data class CmcdUploadPlanResponseModel(
    val id: String,
    val replaced: Boolean,
    val etag: String
)
