package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.LastMeasurementAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll

/**
 * Holds no state; it only groups the event types with the effect function that produces them.
 */
object SensorDiscViewModel {

    /**
     * Sealed, so a `when` over events can be exhaustive without an else branch.
     */
    sealed interface Event {

        sealed interface Data : Event {

            /**
             * The area plan is nullable, so a disc can load without one.
             */
            data class SensorDiscLoaded(
                val sensorDisc: CmSensorDisc,
                val areaPlan: AreaPlan?,
                val metricValues: MetricValues,
                val overviewMetricValues: MetricValues
            ) : Data

            data class TareValueSaved(val lastMeasurementAt: LastMeasurementAt) : Data

            /**
             * Payload-free events only signal that the step finished.
             */
            object ChangedValuesUpdated : Data

            data class InvalidReferenceValue(
                val washerRefValueError: WasherRefValueError
            ) : Data

            object CurrentScannedValueSaved : Data

            object PictureDeleted : Data

            object PictureUploaded : Data

            object MeasurementDeleted : Data

            object MediaGalleryOpened : Data
        }
    }

    // Runs the side effects for a single request; failures are mapped to an Error instead of being thrown.
    fun effects(
        request: Request,
        planRepository: CmcdPlansRepository,
        sensorDiscRepository: SensorDiscRepository,
        stringResource: (StringResource) -> String,
        activityProvider: () -> PlatformUIContext?
    ): Flow<Event> = infallibleFlow(mapError = Error.Companion::from) {
        // Every event the request's handler yields is forwarded in order, inside the error-mapping
        // flow.
        emitAll(
            request.handle(
                sensorDiscRepository,
                activityProvider,
                stringResource,
                planRepository
            )
        )
    }
}
