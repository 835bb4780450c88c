package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * Answer to an uploaded firestop picture: the id it was stored under.
 */
@JsonClass(generateAdapter = true)
class CmcdCreateFirestopPictureResponseModel(val id: String)
