/*
 * Carries an installed flag, document properties, product IDs and an optional plan location; the
 * JsonClass annotation makes Moshi serialize it through
 * CdFirestopCreateDocumentPayloadModelJsonAdapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

@JsonClass(generateAdapter = true)
public class CdFirestopCreateDocumentPayloadModel(
    val installed: Boolean,
    val properties: List<DocumentPropertyModel>,
    val productIds: List<String>,
    val planLocation: CmcdPlanLocationModel?
)
