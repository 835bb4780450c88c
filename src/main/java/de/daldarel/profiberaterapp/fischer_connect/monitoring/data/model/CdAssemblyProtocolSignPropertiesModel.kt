package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

/**
 * Wrapper holding the document properties of a signed CD assembly protocol.
 */
@JsonClass(generateAdapter = true)
class CdAssemblyProtocolSignPropertiesModel(
    val properties: List<DocumentPropertyModel>
)
