/*
 * Loads the plan named by a template request from the plans repository in the CD context and
 * returns it as a map state set to show.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.CMCDContext

internal suspend fun loadAreaMapState(
    request: CdEditFirestopDocumentViewModel.Request,
    cmcdPlansRepository: CmcdPlansRepository
): AreaMapState? {
    // Requests other than LoadTemplate fail the cast; a null planId returns null before any
    // repository call.
    val planId =
        (request as CdEditFirestopDocumentViewModel.Request.LoadTemplate).planId ?: return null
    return cmcdPlansRepository.plan(
        planId = planId.value,
        cmcdContext = CMCDContext.CD
    ).asShow()
}
