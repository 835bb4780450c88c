/*
 * Handles each view-model request by calling a repository and returning the event that reports the
 * result. A load request fetches the gateway and its area plan in parallel inside the receiver
 * scope, then waits for both. Save, reboot and sleep requests suspend until the anchor repository
 * call returns, then yield a fixed event. Agreement acceptance is handled by the request's own
 * function. No call is wrapped in a catch, so a failing repository call ends this function with
 * that exception and no event.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.Request

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.sensorGatewayEffect(
    request: Request,
    sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
    plansRepository: CmcdPlansRepository
): Event = when (request) {
    is Request.LoadSensorGateway -> {
        // Both async children start before either is awaited, so the two fetches overlap and the
        // wait is about as long as the slower one.
        val gateway: Deferred<CmSensorGateway> = async {
            loadGateway(sensorGatewayAnchorRepository, request)
        }
        // The plan may be null, and it is passed to the event as is.
        val plan: Deferred<AreaPlan?> = async {
            loadPlan(request, plansRepository)
        }
        // Gateway is awaited first, but the plan keeps loading in the meantime, so this order does
        // not add to the total wait.
        Event.Data.SensorGatewayLoaded(
            sensorGateway = gateway.await(),
            areaPlan = plan.await()
        )
    }
    is Request.SaveChangedProperties -> {
        // The event below is only returned once this call has completed.
        sensorGatewayAnchorRepository.configureGateway(
            gatewayId = request.gatewayId.value,
            payload = request.payload
        )
        Event.Data.ChangedPropertiesSaved
    }
    is Request.RequestReboot -> {
        sensorGatewayAnchorRepository.reboot(request.data.gatewayId.value)
        Event.Data.RebootRequested
    }
    is Request.RequestSleep -> {
        sensorGatewayAnchorRepository.sleep(request.data.gatewayId.value)
        Event.Data.SleepRequested
    }
    is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
}
