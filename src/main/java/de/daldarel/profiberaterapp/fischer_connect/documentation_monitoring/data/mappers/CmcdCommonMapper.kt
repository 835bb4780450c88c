/*
 * Holds the shared conversions for documentation and monitoring data. Outgoing payloads, such as
 * properties and plan locations, are unwrapped from domain value types into plain model fields.
 * Incoming responses for firestop pictures, document properties and medium uploads are wrapped
 * back into domain value types. Each function builds one new object from its receiver's fields and
 * keeps no state, so the functions can be called in any order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Id
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateFirestopPictureResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdMediumUploadedResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPropertiesPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdReplaceableMediumUploadedResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentPropertyId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentPropertyValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Replaced
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateFirestopPictureResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdMediumUploadedResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPropertiesPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdReplaceableMediumUploadedResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

/**
 * Each property is converted by the toModel extension that matches its type, which may be the one
 * imported from the documentation mapper package; order is kept, and an empty list stays empty.
 */
fun CmcdPropertiesPayload.toModel(): CmcdPropertiesPayloadModel {
    return CmcdPropertiesPayloadModel(
        properties = properties.map { it.toModel() }
    )
}

/**
 * Only the wrapped coordinate values are copied across; x and y are neither checked nor scaled
 * here.
 */
fun CmcdPlanLocation.toModel(): CmcdPlanLocationModel {
    return CmcdPlanLocationModel(
        x = x.value,
        y = y.value
    )
}

/**
 * The raw id is wrapped in FirestopPictureId as it is.
 */
fun CmcdCreateFirestopPictureResponseModel.toDomain(): CmcdCreateFirestopPictureResponse {
    return CmcdCreateFirestopPictureResponse(
        id = FirestopPictureId(id)
    )
}

/**
 * Both fields are wrapped one to one into their own value types, so id and value cannot be swapped
 * later without a type error.
 */
fun DocumentPropertyModel.toDomain(): DocumentProperty {
    return DocumentProperty(
        id = DocumentPropertyId(id),
        value = DocumentPropertyValue(value)
    )
}

/**
 * The replaced and etag fields each get their own wrapper, unlike the uploaded-medium response
 * below.
 */
fun CmcdReplaceableMediumUploadedResponseModel.toDomain(): CmcdReplaceableMediumUploadedResponse {
    return CmcdReplaceableMediumUploadedResponse(
        replaced = Replaced(replaced),
        etag = Etag(etag)
    )
}

/**
 * id and etag are passed on as the plain strings.
 */
fun CmcdMediumUploadedResponseModel.toDomain(): CmcdMediumUploadedResponse {
    return CmcdMediumUploadedResponse(
        id = id,
        etag = etag
    )
}
