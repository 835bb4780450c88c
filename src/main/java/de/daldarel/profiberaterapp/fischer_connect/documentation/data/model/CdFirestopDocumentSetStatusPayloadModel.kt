package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * The new status of a firestop document.
 */
@JsonClass(generateAdapter = true)
class CdFirestopDocumentSetStatusPayloadModel(val status: String)
