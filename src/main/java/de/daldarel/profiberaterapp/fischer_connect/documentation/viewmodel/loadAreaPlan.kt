/*
 * Fetches, in the CD context, the area plan named by a firestop-document request and returns it as
 * loaded.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.util.CMCDContext

internal suspend fun loadAreaPlan(
    request: CdEditFirestopDocumentViewModel.Request,
    cmcdPlansRepository: CmcdPlansRepository
): AreaPlan? {
    // Requests other than LoadFirestopDocument fail the cast; a null planId returns null without a
    // repository call.
    val planId =
        (request as CdEditFirestopDocumentViewModel.Request.LoadFirestopDocument).planId ?: return null
    return cmcdPlansRepository.plan(
        planId = planId.value,
        cmcdContext = CMCDContext.CD
    )
}
