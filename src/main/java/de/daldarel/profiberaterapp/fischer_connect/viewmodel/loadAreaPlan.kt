package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.util.CMCDContext

/**
 * Returns the area plan from [repository] for the provided [planId] or null.
 */
internal suspend fun loadAreaPlan(repository: CmcdPlansRepository, planId: String): AreaPlan? =
    repository.plan(planId, CMCDContext.CM)
