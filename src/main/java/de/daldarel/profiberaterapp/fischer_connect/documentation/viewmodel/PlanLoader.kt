package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.util.CMCDContext

/**
 * Suspended function that loads a [AreaPlan?] from the
 * [CmcdPlansRepository] by the given [request]-params.
 */
suspend fun loadPlan(
    request: CdAreaViewModel.Request,
    repository: CmcdPlansRepository,
): AreaPlan? {
    // A null planId skips the repository call and yields a null plan. Any Request other than
    // RefreshCompleteData makes the cast throw.
    return (request as CdAreaViewModel.Request.RefreshCompleteData).planId?.let {
        repository.plan(it.value, CMCDContext.CD)
    }
}
