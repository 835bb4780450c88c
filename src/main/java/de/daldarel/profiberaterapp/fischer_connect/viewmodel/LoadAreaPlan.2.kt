package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.util.CMCDContext

private suspend fun loadAreaPlan(
	request: SensorDiscCreationProcessViewModel.Request,
	plansRepository: CmcdPlansRepository
) = request.let {
	// Any other request type throws ClassCastException.
	it as SensorDiscCreationProcessViewModel.Request.LoadAreaPlanAndThresholdsStatus
	// A null planId skips the repository and yields null.
	it.planId?.let {
		plansRepository.plan(
			it,
			CMCDContext.CM
		)
	}
}
