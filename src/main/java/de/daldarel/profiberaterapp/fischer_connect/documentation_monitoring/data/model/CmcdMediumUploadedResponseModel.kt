package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

/**
 * Answer to an uploaded medium: its id and etag.
 */
class CmcdMediumUploadedResponseModel(val id: String, val etag: String)
