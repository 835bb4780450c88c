/*
 * Maps each gateway-creation request to exactly one result event, using the sensor gateway anchor
 * repository, the plans repository or the device location. For identification, the gateway lookup
 * and the area-plan load start together in the given scope, and their results are joined into one
 * event. Provisioning and configuration write through the repository first and emit their event
 * only after that call returns. A location request passes a LatLng of NaN values to
 * currentOrLastLocation as its fallback. Plans are always loaded with the CM context.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.content.Context

import com.google.android.gms.maps.model.LatLng

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.currentOrLastLocation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun gatewayCreationProcessEffects(
    scope: CoroutineScope,
    request: GatewayCreationProcessViewModel.Request,
    sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
    applicationContext: () -> Context,
    plansRepository: CmcdPlansRepository,
): GatewayCreationProcessViewModel.Event = when (request) {
    is GatewayCreationProcessViewModel.Request.IdentifySensorGateway -> {
        // Started with async in the caller's scope so it runs alongside the plan load below. An
        // exception thrown here is rethrown at its await().
        val sensorGatewayIdentification = scope.async {
            sensorGatewayIdentification(
                sensorGatewayAnchorRepository = sensorGatewayAnchorRepository,
                identifySensorGateway = request,
            )
        }
        val areaPlan = scope.async {
            areaPlan(
                identifySensorGateway = request,
                plansRepository = plansRepository,
            )
        }

        // Both awaits suspend until their lookups finish, so this event is built only once the
        // identification and the area plan are both present.
        GatewayCreationProcessViewModel.Event.Data.SensorGatewayIdentified(
            gatewayId = request.gatewayId,
            sensorGatewayIdentification = sensorGatewayIdentification.await(),
            areaPlan = areaPlan.await(),
        )
    }

    is GatewayCreationProcessViewModel.Request.ProvisionSensorGateway -> {
        // The gateway read below follows this call, so the event carries the gateway as fetched
        // after provisioning, looked up by the payload's gatewayId.
        sensorGatewayAnchorRepository.provisionAreaGateway(
            areaId = request.areaId,
            payload = request.payload,
        )
        GatewayCreationProcessViewModel.Event.Data.SensorGatewayProvisioned(
            sensorGateway = sensorGatewayAnchorRepository.gateway(
                gatewayId = request.payload.gatewayId.value,
            )
        )
    }

    is GatewayCreationProcessViewModel.Request.ConfigureSensorGateway -> {
        // The call's result is not inspected. The event below only signals that configuration
        // returned without throwing.
        sensorGatewayAnchorRepository.configureGateway(
            gatewayId = request.gatewayId.value,
            payload = request.payload,
        )
        GatewayCreationProcessViewModel.Event.Data.SensorGatewayConfigured
    }

    is GatewayCreationProcessViewModel.Request.RequestLocation -> GatewayCreationProcessViewModel.Event.Data.LatLngResult(
        latLng = applicationContext().currentOrLastLocation(LatLng(Double.NaN, Double.NaN))
    )

    is GatewayCreationProcessViewModel.Request.LoadPlan ->
        GatewayCreationProcessViewModel.Event.Data.PlanLoaded(
            areaPlan = plansRepository.plan(
                planId = request.planId.value,
                cmcdContext = CMCDContext.CM,
            )
        )

    is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()

}
