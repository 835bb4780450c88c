/*
 * Converts area data between model and domain classes: incoming area ids are wrapped in AreaId,
 * and the outgoing area payload has its name unwrapped into a plain value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdAreas
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdAreasModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdCreateAreaResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmcdAreaPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmcdCreateAreaResponseModel

/**
 * Every raw id becomes one AreaId, in the same order and with duplicates kept, so an empty id list
 * gives an empty CmcdAreas.
 */
fun CmcdAreasModel.toDomain(): CmcdAreas {
    return CmcdAreas(
        areaIds = areaIds.map { AreaId(it) }
    )
}

/**
 * The safe call lets a null name stay null in the model instead of failing on unwrap.
 */
fun CmcdAreaPayload.toModel(): CmcdAreaPayloadModel {
    return CmcdAreaPayloadModel(
        name = name?.value
    )
}

/**
 * The single id is wrapped unchanged.
 */
fun CmcdCreateAreaResponseModel.toDomain(): CmcdCreateAreaResponse {
    return CmcdCreateAreaResponse(
        areaId = AreaId(areaId)
    )
}
