/*
 * Lifts the model returned for an uploaded plan into its domain form.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers

import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdUploadPlanResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Replaced
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdUploadPlanResponseModel

/**
 * The id, replaced and etag fields are each wrapped in PlanId, Replaced and Etag as they are; none
 * of them is checked or defaulted.
 */
fun CmcdUploadPlanResponseModel.toDomain(): CmcdUploadPlanResponse {
    return CmcdUploadPlanResponse(
        id = PlanId(id),
        replaced = Replaced(replaced),
        etag = Etag(etag)
    )
}
