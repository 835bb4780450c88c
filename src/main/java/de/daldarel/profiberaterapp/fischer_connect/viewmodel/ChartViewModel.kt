/*
 * Drives a telemetry chart screen as a state machine. Events go through State.reduce to a new
 * State, each State lists through requests() the work it needs, and effects turns each Request
 * into one Event by calling one of two repositories, chosen by the Mode in the state's Data. Apart
 * from AcceptDataProcessingAgreement, only the loading states LoadMetricValues and LoadCsv ask for
 * work; display states ask for none, so the screen stays as it is until the next event. Every
 * State exposes a Data with the mode, the period, the loaded values and a visible subset; wrapper
 * states read it from the state they wrap. Private extension functions at the end turn repository
 * responses into chart-ready MetricValues or return a CSV export.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.pelnora.common.util.StringResource
import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable

import com.github.mikephil.charting.data.Entry

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.From
import de.daldarel.profiberaterapp.fischer_connect.data.domain.To
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asMetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asNormalized
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMetricListFromAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMetricsListFromWasher
import de.daldarel.profiberaterapp.fischer_connect.ui.common.recalcMetricValuesIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

/**
 * Groups the events, requests, states and the effects function of the chart screen; it holds no
 * state of its own.
 */
object ChartViewModel {

    /**
     * Ui events come from user actions, Data events carry results emitted by effects; reduce also
     * accepts FischerConnectEvent and Error events besides these.
     */
    sealed interface Event {

        sealed interface Ui : Event {
            object QuestionMarkMenuIconPressed : Ui
            object CloseSpotLight : Ui

            /**
             * Unlike TimePeriodSelected, this may only open the custom-period dialog instead of
             * loading; see the SelectTimePeriod branch of reduce.
             */
            data class SelectTimePeriod(val period: Period) : Ui
            object DismissDialog : Ui
            data class TimePeriodSelected(val period: Period) : Ui
            object CsvRequested : Ui
            /**
             * The metric must equal a key in visibleMetricValues, otherwise the toggle changes
             * nothing.
             */
            data class ToggleMetric(val metric: Metric) : Ui
        }

        sealed interface Data : Event {
            /**
             * An empty result is still delivered here; reduce decides between Show and ShowNoData.
             */
            data class MetricValuesLoaded(val metricValues: MetricValues) : Data

            data class CsvValuesLoaded(val csv: CsvExport) : Data
        }
    }

    /**
     * Produced only by State.requests(); effects handles these and
     * FischerConnectRequest.AcceptProcessingAgreement.
     */
    sealed interface Request : Equatable {
        /**
         * Carries the whole Data, but effects reads only its period together with mode.
         */
        data class LoadMetricValues(val data: State.Data, val mode: State.Mode) : Request
        data class LoadCsv(val period: Period, val mode: State.Mode) : Request
    }

    /**
     * Each subtype is parcelable, so a state, including a wrapped previousState, can be saved and
     * restored as a whole.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        /**
         * Both MetricValues maps share keys: visibleMetricValues keeps every loaded metric but
         * replaces the entries of any metric whose key is not visible with an empty list.
         */
        @Parcelize
        data class Data(
            val mode: Mode,
            val period: Period = Period.Defined.Hours24,
            val metricValues: MetricValues = MetricValues(),
            // Hidden metrics keep their key but carry no entries
            val visibleMetricValues: MetricValues =
                metricValues.copy(values = metricValues.values.mapValues { (key, value) ->
                    if (key.isVisible) value else emptyList()
                }),
            val showCustomPeriodDialog: Boolean = false
        ) : Parcelable {
            // Overload used when only metricValues is passed, so the visible map is rebuilt from
            // the new values. Visibility then follows isVisible on the loaded keys, not earlier
            // toggles.
            fun copy(metricValues: MetricValues): Data =
                copy(
                    metricValues = metricValues,
                    visibleMetricValues =
                    metricValues.copy(values = metricValues.values.mapValues { (key, value) ->
                        if (key.isVisible) value else emptyList()
                    })
                )

            // Fallback Data for states that carry no real data, such as UpdateRequired and
            // GoToRoot.
            object Default {
                val MOCK = Data(
                    mode = Mode.Anchor.Default.MOCK,
                    period = Period.Defined.Hours24,
                    showCustomPeriodDialog = false
                )
            }
        }

        /**
         * Selects the data source: Anchor goes to the sensor gateway anchor repository, Washer to
         * the sensor disc repository, both in effects and in the helpers below.
         */
        sealed class Mode : Parcelable {
            @Parcelize
            data class Anchor(val anchorId: AnchorId) : Mode() {
                object Default {
                    /**
                     * Uses AnchorId.undefined, so it only fills the data slot of states that load
                     * nothing.
                     */
                    val MOCK = Anchor(anchorId = AnchorId.undefined)
                }
            }

            @Parcelize
            data class Washer(
                val sensorDiscId: SensorDiscId,
                val washerName: Name?
            ) : Mode()
        }

        /**
         * Wrapper states keep previousState so that its data is still reachable and reduce can
         * return to it.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }


        /**
         * Singleton states delegate Equatable to ClassEquatable of their own class.
         */
        @Parcelize
        object UpdateRequired : State, Equatable by ClassEquatable(UpdateRequired::class) {
            override val data: Data
                get() = Data.Default.MOCK
        }

        @Parcelize
        object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {
            override val data: Data
                get() = Data.Default.MOCK
        }

        /**
         * Keeps the current data next to the error so later events can continue from it.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError
        ) : State

        @Parcelize
        data class ShowNoData(override val data: Data) : State

        @Parcelize
        data class LoadMetricValues(override val data: Data) : State


        @Parcelize
        data class LoadCsv(override val data: Data) : State

        @Parcelize
        data class Show(override val data: Data, val csv: CsvExport = CsvExport()) : State

        @Parcelize
        data class ShowSpotlights(override val data: Data) : State

        /**
         * ProcessingAgreementDenied handles every event through onProcessingAgreementDeniedState
         * and its three result lambdas; all other states route by event type. A
         * FischerConnectEvent that leads to loading restarts with LoadMetricValues of the current
         * data.
         */
        override fun reduce(event: Event): State =
            when (this) {
                is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                    event,
                    { AcceptDataProcessingAgreement(previousState) },
                    { GoToRoot },
                    { this }
                )

                else ->
                    when (event) {
                        is FischerConnectEvent -> onFischerConnectEvent(
                            event,
                            this,
                            ::AcceptDataProcessingAgreement,
                            GoToRoot,
                            { LoadMetricValues(data) }
                        )

                        is Error -> when (event) {
                            // A second invalidation while already invalidated keeps the current state
                            is Error.InvalidatedAccessToken ->
                                if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                            is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                            is Error.UpdateRequired -> UpdateRequired
                            is CanRequestError.RequestError -> ShowRequestError(
                                data = data,
                                requestError = RequestErrorContent.SimpleRequestError(exception = event.exception)
                            )
                        }

                        is Event.Data -> when (event) {
                            is Event.Data.CsvValuesLoaded -> Show(data, event.csv)
                            is Event.Data.MetricValuesLoaded -> {
                                // Picks the one-argument copy above, so visibleMetricValues is
                                // rebuilt for the new result.
                                val updatedData = data.copy(metricValues = event.metricValues)
                                // True when at least one metric has entries, hidden ones included.
                                // For example, {A: [], B: [e1]} gives Show, while {A: [], B: []}
                                // gives ShowNoData.
                                val hasAnyData =
                                    event.metricValues.values.values.any { it.isNotEmpty() }
                                if (hasAnyData) Show(updatedData) else ShowNoData(updatedData)
                            }
                        }

                        is Event.Ui -> when (event) {
                            is Event.Ui.SelectTimePeriod -> {
                                // Choosing the period already active loads nothing. For example,
                                // reselecting Hours24 only shows it again with the dialog closed,
                                // while reselecting the custom period opens the dialog again.
                                if (data.period == event.period) {
                                    Show(
                                        data.copy(
                                            period = event.period,
                                            showCustomPeriodDialog = event.period.id == Period.Custom.staticId
                                        )
                                    )
                                } else {
                                    // A new custom period only opens the dialog with data.period
                                    // already switched; loading waits for TimePeriodSelected.
                                    if (event.period.id == Period.Custom.staticId) {
                                        Show(
                                            data.copy(
                                                period = event.period,
                                                showCustomPeriodDialog = true
                                            )
                                        )
                                    } else {
                                        // Any other new period closes the dialog and triggers a
                                        // reload through requests().
                                        LoadMetricValues(
                                            data.copy(
                                                period = event.period,
                                                showCustomPeriodDialog = false
                                            )
                                        )
                                    }
                                }
                            }

                            is Event.Ui.DismissDialog -> Show(data.copy(showCustomPeriodDialog = false))

                            is Event.Ui.TimePeriodSelected -> LoadMetricValues(
                                data.copy(
                                    period = event.period,
                                    showCustomPeriodDialog = false
                                )
                            )

                            is Event.Ui.CsvRequested -> LoadCsv(data)
                            is Event.Ui.ToggleMetric -> {
                                // Visibility is flipped in the current visibleMetricValues, so
                                // earlier toggles stay. Only the visible map gets the flipped key;
                                // data.metricValues keeps its keys unchanged.
                                val metricValues = data.metricValues
                                // Rebuilds the visible map entry by entry and replaces only the
                                // entry whose key equals event.metric.
                                val updatedVisibleMetricValues: Map<Metric, List<Entry>> =
                                    data.visibleMetricValues.values.map {
                                        // Relies on key equality, so the UI must send the metric
                                        // as it currently appears in visibleMetricValues.
                                        if (it.key == event.metric) {
                                            // The key itself is replaced, so the flipped isVisible
                                            // stays in the map for the next toggle and the next
                                            // render.
                                            val updatedMetric =
                                                it.key.copy(isVisible = !it.key.isVisible)
                                            // Reads isVisible before the flip: a visible metric
                                            // becomes hidden with an empty list, and a hidden one
                                            // gets its loaded entries back, kept under the loaded
                                            // key (the flipped or the current one).
                                            val updatedValue =
                                                if (it.key.isVisible) emptyList() else metricValues.values[updatedMetric]
                                                    ?: metricValues.values[it.key] ?: emptyList()
                                            // For example, visible A with [e1, e2] becomes hidden
                                            // A with []; toggling again looks up the loaded
                                            // entries under the visible key, then under the hidden
                                            // one, and falls back to an empty list.
                                            updatedMetric to updatedValue
                                        } else {
                                            // All other metrics keep their key and entries
                                            // unchanged.
                                            it.key to it.value
                                        }
                                    }.toMap()
                                // Uses the generated copy because visibleMetricValues is named.
                                // The visible map is built on metricValues, so its other fields
                                // come from the loaded result.
                                val updatedData = data.copy(
                                    visibleMetricValues = metricValues.copy(
                                        values = updatedVisibleMetricValues
                                    )
                                )
                                // Always returns Show, even from ShowNoData or ShowSpotlights.
                                Show(updatedData)
                            }

                            is Event.Ui.CloseSpotLight -> Show(data)
                            is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data)
                        }
                    }
            }

        /**
         * Only LoadMetricValues, LoadCsv and AcceptDataProcessingAgreement return a request; every
         * other state returns an empty set.
         */
        override fun requests(): Set<Request> =
            when (this) {
                is Show -> emptySet()

                is ShowSpotlights -> emptySet()

                is ShowNoData -> emptySet()

                is ShowRequestError -> emptySet()

                is LoadMetricValues -> setOf(Request.LoadMetricValues(data, data.mode))

                is LoadCsv -> setOf(Request.LoadCsv(data.period, data.mode))

                is AcceptDataProcessingAgreement -> setOf(FischerConnectRequest.AcceptProcessingAgreement)

                is GoToRoot -> emptySet()

                is InvalidatedAccessToken -> emptySet()

                is ProcessingAgreementDenied -> emptySet()

                is UpdateRequired -> emptySet()
            }

        /**
         * Only InvalidatedAccessToken and UpdateRequired navigate; GoToRoot returns null here too.
         */
        override val navigationAction: NavigationAction? get() =
            when (this) {
                is Show -> null

                is ShowSpotlights -> null

                is ShowNoData -> null

                is ShowRequestError -> null

                is GoToRoot,
                is LoadMetricValues,
                is LoadCsv,
                is AcceptDataProcessingAgreement -> null

                is InvalidatedAccessToken -> navigateToLogin()

                is ProcessingAgreementDenied -> null

                is UpdateRequired -> navigateToUpdateRequired()
            }

    }

    /**
     * Thrown errors are turned into events by Error.factory instead of ending the flow. The
     * mode decides which repository serves the request.
     */
    fun effects(
        request: Request,
        sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
        sensorDiscRepository: SensorDiscRepository,
        stringResource: (Int) -> String
    ): InfallibleFlow<Event> = infallibleFlow(
        onError = Error.Companion::factory,
        block = {
            when (request) {
                is Request.LoadMetricValues -> emit(
                    Event.Data.MetricValuesLoaded(
                        when (val mode = request.mode) {
                            is State.Mode.Anchor -> sensorGatewayAnchorRepository.getMetricValues(
                                mode.anchorId,
                                request.data.period,
                                stringResource
                            )

                            is State.Mode.Washer -> sensorDiscRepository.getMetricValues(
                                mode.sensorDiscId,
                                request.data.period,
                                stringResource
                            )
                        }
                    )
                )

                is Request.LoadCsv -> emit(
                    Event.Data.CsvValuesLoaded(
                        when (val mode = request.mode) {
                            is State.Mode.Anchor -> sensorGatewayAnchorRepository.getCsv(
                                mode.anchorId,
                                request.period,
                                stringResource
                            )

                            is State.Mode.Washer -> sensorDiscRepository.getCsv(
                                mode.sensorDiscId,
                                request.period,
                                stringResource
                            )
                        }
                    )
                )

                is FischerConnectRequest.AcceptProcessingAgreement -> emit(request.acceptProcessingAgreement())
            }
        }
    )
}

/**
 * The telemetry of [period] as the chart shows it: recalculated where needed, normalized and bound
 * to the period, whose bounds are read once.
 */
private suspend fun CmcdSensorGatewayAnchorRepository.getMetricValues(
    anchorId: AnchorId,
    period: Period,
    stringResource: (Int) -> String
): MetricValues {
    // Query, mapping and result all use this one metricPeriod, so the loaded values are bound to
    // the same From and To that were requested.
    val metricPeriod = MetricValues.Period(From(period.from.time), To(period.to.time))
    // Passes the anchor id value, the millisecond bounds, a false flag and the period's
    // telemetryValues. The list is mapped with translated labels, recalculated where needed,
    // normalized, then wrapped with metricPeriod.
    return anchorTelemetry(anchorId.value, metricPeriod.from.value, metricPeriod.to.value, false, period.telemetryValues)
        .asMetricListFromAnchor(period = metricPeriod, translate = stringResource)
        .recalcMetricValuesIfNecessary()
        .asNormalized()
        .asMetricValues(metricPeriod)
}

/**
 * Washer counterpart of the anchor function above: it queries the disc's telemetry by id and
 * period bounds only, then applies the same recalc, normalization and wrapping steps.
 */
private suspend fun SensorDiscRepository.getMetricValues(
    sensorDiscId: SensorDiscId,
    period: Period,
    stringResource: (Int) -> String
): MetricValues {
    // Built once so the query and asMetricValues use the same bounds.
    val metricPeriod = MetricValues.Period(From(period.from.time), To(period.to.time))
    return telemetry(sensorDiscId.value, metricPeriod.from.value, metricPeriod.to.value)
        .asMetricsListFromWasher(period = metricPeriod, translate = stringResource)
        .recalcMetricValuesIfNecessary()
        .asNormalized()
        .asMetricValues(metricPeriod)
}

/**
 * Passes the anchor id value and the period's from and to times directly to the CSV service.
 */
private suspend fun CmcdSensorGatewayAnchorRepository.getCsv(anchorId: AnchorId, period: Period, stringResource: (Int) -> String) =
    sensorAnchorCsv(anchorId.value, period.from.time, period.to.time)

/** The disc's CSV covers all its values; the service takes no period. */
private suspend fun SensorDiscRepository.getCsv(sensorDiscId: SensorDiscId, period: Period, stringResource: (Int) -> String) =
    csv(null, null, null, sensorDiscId.value)
