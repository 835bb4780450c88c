/*
 * Turns each sensor disc request from the view model into one result event. Along the way it calls
 * the sensor disc repository, the plan repository or the media gallery. It runs as an extension on
 * a coroutine scope so that loading a disc can start three fetches in parallel and then wait for
 * all of them. Repository branches finish their call before returning their event, so a returned
 * event means the call did not throw. Backend errors reach the caller, except an invalid tare
 * code, which becomes an error event.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.app.Activity
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastMeasurementAt
import de.daldarel.profiberaterapp.fischer_connect.data.LoadSignal
import de.daldarel.profiberaterapp.fischer_connect.data.Signal
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorTelemetry
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toDate
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscTarePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.SensorDiscService
import de.daldarel.profiberaterapp.util.measureRequestInMillis
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The CoroutineScope receiver is only needed by the LoadSensorDisc branch, which uses it to launch
 * its concurrent loads with async.
 */
suspend fun CoroutineScope.sensorDiscEffect(
    request: SensorDiscViewModel.Request,
    sensorDiscRepository: SensorDiscRepository,
    activityProvider: () -> Activity?,
    stringResource: (Int) -> String,
    planRepository: CmcdPlansRepository,
): SensorDiscViewModel.Event = when (request) {
    is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
    is SensorDiscViewModel.Request.OpenMediaGallery -> {
        // When the provider yields no activity, the gallery is skipped but MediaGalleryOpened is
        // still returned, so the caller cannot tell whether it opened.
        activityProvider()?.also { activity ->
            MediaGalleryActivity.start(activity, arrayOf<Media>(Media.Image(SensorDiscService.pictureUrl(request.sensorDiscId.value))))
        }
        SensorDiscViewModel.Event.Data.MediaGalleryOpened
    }

    is SensorDiscViewModel.Request.UploadPicture -> {
        // The upload body holds the raw picture bytes, and its content type is taken from the
        // picture's own mime type string.
        val requestBody = request.picture.byteArray.toRequestBody(request.picture.mimeType.value.toMediaType())
        sensorDiscRepository.upsertSensorDiscPicture(request.sensorDiscId.value, requestBody)
        SensorDiscViewModel.Event.Data.PictureUploaded
    }

    is SensorDiscViewModel.Request.DeletePicture -> {
        sensorDiscRepository.deleteSensorDiscPicture(request.sensorDiscId.value)
        SensorDiscViewModel.Event.Data.PictureDeleted
    }

    is SensorDiscViewModel.Request.LoadSensorDisc -> measureRequestInMillis("LoadSensorDisc") {
        // The metric period ends at the optional request date and spans a one-year range; a null
        // date is passed on to Period.create unchanged.
        val period = MetricValues.Period.create(request.to?.value, IoTConfigComponent.TimeRange.Year())

        // The metric, disc and area plan loads start together and are awaited afterwards, so the
        // total wait is roughly that of the slowest one; awaiting a failed load rethrows its
        // error.
        val metricValuesDeferred = async { loadMetricValues(sensorDiscRepository, request, period, stringResource) }
        val sensorDiscDeferred = async { loadSensorDisc(sensorDiscRepository, request) }
        val areaPlanDeferred = async { loadAreaPlan(request, planRepository) }

        val metricValues = metricValuesDeferred.await()
        // Only the measurement list is replaced, re-sorted with CreatedAtDescendingComparator; all
        // other disc fields keep their loaded values.
        val sensorDisc = sensorDiscDeferred.await().let { it.copy(measurements = it.measurements.sortedWith(CreatedAtDescendingComparator())) }
        val areaPlan = areaPlanDeferred.await()

        SensorDiscViewModel.Event.Data.SensorDiscLoaded(
            sensorDisc = sensorDisc,
            areaPlan = areaPlan,
            overviewMetricValues = metricValues.updateMetricNames(stringResource),
            // Only the force metric, matched by its localized name
            metricValues = metricValues.copy(values = metricValues.values.filter { it.key.id == stringResource(SensorTelemetry.Force.name) })
        )
    }

    is SensorDiscViewModel.Request.SaveCurrentScannedValue -> SensorDiscViewModel.Event.Data.CurrentScannedValueSaved.also {
        // The event object is created first, but it is returned only after postMeasurement
        // completes. The payload takes voltage as the signal, temperature converted to Float, and
        // null for the third field.
        sensorDiscRepository.postMeasurement(request.sensorDiscId.value, request.washerRefValue.let {
            CmSensorDiscMeasurementPayload(Signal(it.currentVoltage.value), Temperature(it.currentTemperature.value.toFloat()), null)
        })
    }

    is SensorDiscViewModel.Request.DeleteMeasurement -> {
        sensorDiscRepository.deleteMeasurement(request.item.id.value)
        SensorDiscViewModel.Event.Data.MeasurementDeleted
    }

    is SensorDiscViewModel.Request.SaveTareValue -> try {
        // The tare payload uses the current voltage as a load signal, the current temperature as a
        // Float, and the torque from the request.
        sensorDiscRepository.tare100(request.sensorDiscId.value, CmSensorDiscTarePayload(LoadSignal(request.washerRefValue.currentVoltage.value), Temperature(request.washerRefValue.currentTemperature.value.toFloat()), request.torque))
        // The saved-at timestamp comes from the device clock right after the tare call returns,
        // not from the backend response.
        SensorDiscViewModel.Event.Data.TareValueSaved(LastMeasurementAt(System.currentTimeMillis().toDate()))
    } catch (e: BackendException) {
        when (e.code) {
            // Only INVALID_TARA is turned into an event, so the UI can show a reference value
            // error; every other backend code is rethrown.
            BackendException.ErrorCode.INVALID_TARA -> SensorDiscViewModel.Event.Data.InvalidReferenceValue(WasherRefValueError.InvalidTara())
            else -> throw e
        }
    }

    is SensorDiscViewModel.Request.UpdateValues -> {
        // Only plan location, name and torque are sent in the update payload.
        sensorDiscRepository.updateSensorDisc(request.sensorDiscId.value, CmSensorDiscUpdatePayload(request.planLocation, request.name, request.torque))
        SensorDiscViewModel.Event.Data.ChangedValuesUpdated
    }
}
