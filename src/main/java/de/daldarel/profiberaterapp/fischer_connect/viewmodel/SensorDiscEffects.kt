/*
 * Carries out each request from the sensor disc state machine and either returns one Event for it
 * or throws. The plan and thresholds load concurrently. Scanned measurements are converted to
 * reference values and, in Creation mode, checked against existing discs. Both save paths write
 * through SensorDiscRepository and then fetch the stored disc for the Saved event. During
 * calibration an invalid tare becomes an event, while other backend failures propagate to the
 * caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.data.LoadSignal
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.ZeroSignal
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.toRefValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscCalibratePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * coroutineScope makes both async loads children of this call, so if one throws, the other is
 * cancelled and the exception leaves effect.
 */
suspend fun SensorDiscCreationProcessViewModel.effect(
  request: SensorDiscCreationProcessViewModel.Request,
  repository: SensorDiscRepository,
  plansRepository: CmcdPlansRepository,
): SensorDiscCreationProcessViewModel.Event = coroutineScope { when (request) {
  is SensorDiscCreationProcessViewModel.Request.LoadAreaPlanAndThresholdsStatus -> {
    val plan = async { loadAreaPlan(request, plansRepository) }
    val thresholds = async { loadThresholds(repository) }

    SensorDiscCreationProcessViewModel.Event.Data.AreaPlanAndThresholdStatusLoaded(
      areaPlan = plan.await(),
      thresholds = thresholds.await(),
    )
  }

  is SensorDiscCreationProcessViewModel.Request.EvaluateZeroSignalReferenceValue ->
    request.measurementResult
      .toRefValue()
      .fold(
        { SensorDiscCreationProcessViewModel.Event.Data.InvalidReferenceValue(WasherRefValueError.MissingValues()) },
        {
          // A value that cannot be converted is handled by the fold's left branch. Only a
          // successfully converted value reaches the mode check.
          when (request.mode) {
            SensorDiscCreationProcessViewModel.State.Data.Mode.Creation -> {
              // A non-null result means the disc id is already registered, which stops creation
              // before the load-signal step.
              val washer = repository.identify(it.sensorDiscId.value)
              if (washer != null)
                SensorDiscCreationProcessViewModel.Event.Data.WasherAlreadyExists(washer.disc)
              else
                SensorDiscCreationProcessViewModel.Event.Data.ZeroSignalReferenceValueEvaluated(
                  it
                )
            }

            SensorDiscCreationProcessViewModel.State.Data.Mode.Calibration ->
              SensorDiscCreationProcessViewModel.Event.Data.ZeroSignalReferenceValueEvaluated(it)
          }
        })

  is SensorDiscCreationProcessViewModel.Request.EvaluateLoadSignalReferenceValue ->
    request.measurementResult
      .toRefValue()
      .fold(
        { SensorDiscCreationProcessViewModel.Event.Data.InvalidReferenceValue(WasherRefValueError.MissingValues()) },
        { SensorDiscCreationProcessViewModel.Event.Data.LoadSignalReferenceValueEvaluated(it) },
      )

  is SensorDiscCreationProcessViewModel.Request.Save -> {
    // Voltages are wrapped unchanged. The temperature is taken from the load measurement and
    // converted to Float.
    val payload =
      CmSensorDiscCreatePayload(
        sensorDiscId = request.sensorDiscId,
        planLocation = request.planLocation,
        name = request.name,
        zeroSignal = ZeroSignal(request.zeroSignalRefValue.currentVoltage.value),
        loadSignal = LoadSignal(request.loadSignalRefValue.currentVoltage.value),
        temperature = Temperature(request.loadSignalRefValue.currentTemperature.value.toFloat()),
        torque = request.torque,
        notes = request.notes,
      )

    // Creation must finish before the details are fetched, since the Saved event reads the disc
    // back by its id.
    repository.createSensorDiscInArea(request.areaId.value, payload)

    SensorDiscCreationProcessViewModel.Event.Data.Saved(
      repository.sensorDiscDetails(request.sensorDiscId.value)
    )
  }

  is SensorDiscCreationProcessViewModel.Request.SaveCalibration ->
    try {
      val payload =
        CmSensorDiscCalibratePayload(
          zeroSignal = ZeroSignal(request.zeroSignalRefValue.currentVoltage.value),
          loadSignal = LoadSignal(request.loadSignalRefValue.currentVoltage.value),
          temperature = Temperature(request.loadSignalRefValue.currentTemperature.value.toFloat()),
          torque = request.torque,
        )
      repository.calibrateSensorDisc(request.sensorDiscId.value, payload)

      SensorDiscCreationProcessViewModel.Event.Data.Saved(repository.sensorDiscDetails(request.sensorDiscId.value))
    } catch (exception: BackendException) {
      // Only INVALID_TARA is turned into an InvalidReferenceValue event. Every other code is
      // rethrown to the caller.
      when (exception.code) {
        BackendException.ErrorCode.INVALID_TARA ->
          SensorDiscCreationProcessViewModel.Event.Data.InvalidReferenceValue(
            WasherRefValueError.InvalidTara()
          )

        else -> throw exception
      }
    }

  is FischerConnectRequest.AcceptProcessingAgreement ->
    request.acceptProcessingAgreement()

  is SensorDiscCreationProcessViewModel.Request.Close -> {
    // The 300 ms pause delays the Close event after Saved.
    delay(300L)
    SensorDiscCreationProcessViewModel.Event.Data.Close
  }
}
}
