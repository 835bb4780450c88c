package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId

/**
 * CMCD response after upload plan
 */
data class CmcdUploadPlanResponse(
    val id: PlanId,
    val replaced: Replaced,
    val etag: Etag,
)
