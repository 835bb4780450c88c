/*
 * Loads the area plan that a sensor disc request names, from the plans repository in the CM
 * context. Each overload returns null when the request carries no plan id.
 */
@file:JvmName("LoadAreaPlanRequest")

package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan

internal suspend fun loadAreaPlan(
	request: SensorDiscCreationProcessViewModel.Request,
	plansRepository: CmcdPlansRepository
) = request.let {
	// Any other request type throws ClassCastException. The cast also smart-casts it, which makes
	// planId readable on the next line.
	it as SensorDiscCreationProcessViewModel.Request.LoadAreaPlanAndThresholdsStatus
	it.planId?.let {
		plansRepository.plan(
			it.value,
			CMCDContext.CM
		)
	}
}

internal suspend fun loadAreaPlan(
    request: SensorDiscViewModel.Request,
    planRepository: CmcdPlansRepository
): AreaPlan? {
    // A request that is not LoadSensorDisc throws here as well.
    val planId = (request as SensorDiscViewModel.Request.LoadSensorDisc).planId ?: return null

    return planRepository.plan(planId.value, CMCDContext.CM)
}
