package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * One property of a document: its id and its value.
 */
@JsonClass(generateAdapter = true)
data class DocumentPropertyModel(val id: String, val value: String)
