/*
 * Runs one measurement-item request against the repository and turns the outcome into an event.
 * The caller gets a loaded history item, a confirmation event or the agreement result.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUpdateMeasurementPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun runSensorDiscRequest(
    request: SensorDiscMeasurementItemViewModel.Request,
    repository: SensorDiscRepository
): SensorDiscMeasurementItemViewModel.Event {
    // Repository exceptions are not caught here. They propagate to the caller, so an event is
    // returned only after the call succeeds.
    return when (request) {
        is SensorDiscMeasurementItemViewModel.Request.LoadHistoryItem     -> {
            val measurement = repository.measurementDetails(
                measurementId = request.measurementId.value
            )
            SensorDiscMeasurementItemViewModel.Event.Data.HistoryItemLoaded(
                sensorDiscMeasurement = measurement
            )
        }

        is SensorDiscMeasurementItemViewModel.Request.SavePicture         -> {
            // The picture bytes are sent as a request body typed by their mime value. OkHttp's
            // toMediaType throws IllegalArgumentException if that value is malformed.
            repository.postMeasurementPicture(
                measurementId = request.measurementId.value,
                payload = request.picture.run {
                    this.byteArray.toRequestBody(
                        mimeType.value.toMediaType()
                    )
                }
            )
            SensorDiscMeasurementItemViewModel.Event.Data.PictureSaved
        }

        is SensorDiscMeasurementItemViewModel.Request.DeletePicture       -> {
            repository.deleteMeasurementPicture(
                measurementPictureId = request.pictureId.value
            )
            SensorDiscMeasurementItemViewModel.Event.Data.PictureDeleted
        }

        is SensorDiscMeasurementItemViewModel.Request.UpdateValues        -> {
            // Only the edited notes go into the update payload. No other measurement field is
            // sent.
            repository.updateMeasurement(
                measurementId = request.measurementId.value,
                payload = CmSensorDiscUpdateMeasurementPayload(
                    notes = request.changedNotes
                )
            )

            SensorDiscMeasurementItemViewModel.Event.Data.ChangesSaved
        }

        is FischerConnectRequest.AcceptProcessingAgreement -> {
            // Agreement handling is delegated to the request itself, and its result is returned
            // unchanged.
            request.acceptProcessingAgreement()
        }
    }
}
