/*
 * Wraps a single list of DocumentPropertyModel so it serializes as a JSON object with one
 * properties key.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

@JsonClass(generateAdapter = true)
public class CdFirestopCreateThirdPartyProductPropertiesModel(
    val properties: List<DocumentPropertyModel>
)
