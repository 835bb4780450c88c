/*
 * Runs an NFC-V measurement session as a state machine. Each event is reduced into a new State,
 * each State lists the Requests it needs, and effects turns one Request into a flow that emits the
 * next Event. StartConnection leads to ConnectTag, whose effect waits for the first tag.
 * TagConnected then yields KeepMeasuring, whose effect reads the tag, waits the scan delay and
 * emits Measuring; that event usually produces another KeepMeasuring, which forms a polling loop.
 * The loop ends in Initial on a SensorDisc result or on a Security, TagLost or Timeout failure,
 * and Data carries the scan delay, start time and duration through all states.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcV
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.nfc.model.NfcScanResultWrapper
import de.daldarel.nfc.model.keepLastReadResponseIfCurrentIsNull
import de.daldarel.nfc.model.toMeasurementResult
import de.daldarel.nfc.util.readContent
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.parcelize.Parcelize

object NfcToolViewModel {
    // Emits every tag reported to the reader callback handed to registerCallback.
    private fun callbackFlow(
        registerCallback: (NfcAdapter.ReaderCallback) -> Unit
    ): Flow<Tag> =
        kotlinx.coroutines.flow.callbackFlow {
            // The callback forwards each tag with trySend, which does not suspend and therefore
            // cannot block the platform reader thread.
            registerCallback(NfcAdapter.ReaderCallback { trySend(it) })
            // awaitClose keeps the producer open until the collector cancels; without it
            // callbackFlow would end as soon as registration returns.
            awaitClose()
        }

    sealed interface Event {
        sealed interface Ui : Event {
            data class ChangeScanDelay(val scanDelayInMilliSeconds: Long?) : Ui
            object StartConnection : Ui
        }

        sealed interface Data : Event {
            data class TagConnected(val tag: Tag) : Data

            data class Measuring(
                val tag: Tag,
                val measurementResult: MeasurementResult,
                val ndefMessage: NdefMessage?
            ) : Data
        }
    }

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        /**
         * Only back presses depend on the current state; any other event is reduced the same way
         * in every state. For example, if date is 1000 and a SensorDisc result arrives at 4500,
         * testDuration becomes 3500.
         */
        override fun reduce(event: Event): State =
            when (event) {
                is Event.Ui -> {
                    // ChangeScanDelay always returns Initial, which drops any running connection
                    // or measurement; a null delay is resolved to SCAN_DELAY in requests.
                    when (event) {
                        is Event.Ui.ChangeScanDelay ->
                            Initial(data.copy(scanDelayInMilliSeconds = event.scanDelayInMilliSeconds))

                        is Event.Ui.StartConnection -> ConnectTag(data)
                    }
                }
                is Event.Data -> {
                    // TagConnected restarts the clock by setting date and starts the loop with no
                    // previous result.
                    when (event) {
                        is Event.Data.TagConnected ->
                            KeepMeasuring(
                                data.copy(date = System.currentTimeMillis()),
                                event.tag,
                                null
                            )

                        is Event.Data.Measuring ->
                            when (val measurementResult = event.measurementResult) {
                                is MeasurementResult.Success ->
                                    when (measurementResult) {
                                        is MeasurementResult.Success.SensorDisc ->
                                            Initial(
                                                data.copy(testDuration = System.currentTimeMillis() - data.date),
                                                measurementResult,
                                                event.ndefMessage
                                            )

                                        is MeasurementResult.Success.NdefMessageWrapper ->
                                            KeepMeasuring(
                                                data = data,
                                                tag = event.tag,
                                                measurementResult = measurementResult
                                            )
                                    }

                                is MeasurementResult.Failure ->
                                    when (measurementResult.error) {
                                        is MeasurementResult.Failure.Error.Security,
                                        is MeasurementResult.Failure.Error.TagLost,
                                        is MeasurementResult.Failure.Error.Timeout ->
                                            Initial(
                                                data.copy(testDuration = System.currentTimeMillis() - data.date),
                                                measurementResult
                                            )

                                        is MeasurementResult.Failure.Error.NdefMessageLength,
                                        is MeasurementResult.Failure.Error.Unknown ->
                                            KeepMeasuring(
                                                data = data,
                                                tag = event.tag,
                                                measurementResult = measurementResult
                                            )
                                    }
                            }
                    }
                }
                is CanRequestError.RequestError ->
                    ShowRequestError(
                        data,
                        RequestErrorContent.SimpleRequestError(exception = event.exception)
                    )

                is CanRequestRefresh.RequestRefresh -> Initial(data)

                // A back press from an error screen returns to Initial and keeps Data; from any
                // other state it leaves the screen.
                CanGoBack.OnBackPressed ->
                    if (this is ShowRequestError) {
                        Initial(data)
                    } else {
                        GoBack
                    }
            }

        /**
         * Only ConnectTag and KeepMeasuring produce work. Each Measuring event builds a new
         * KeepMeasuring that carries the latest result, so a new Measuring request follows every
         * read.
         */
        override fun requests(): Set<Request> =
            when (this) {
                is Initial,
                is Show,
                is ShowRequestError -> {
                    emptySet()
                }

                is ConnectTag -> setOf(Request.ConnectTag)
                is KeepMeasuring -> {
                    // Gets the NfcV technology handle of the connected tag, which is used for the
                    // next read.
                    val nfcV = NfcV.get(tag)
                    // A null delay falls back to the default, so the request always carries a
                    // concrete value such as 100 ms.
                    val scanDelayInMilliSeconds = data.scanDelayInMilliSeconds ?: Data.SCAN_DELAY
                    setOf(Request.Measuring(nfcV, scanDelayInMilliSeconds, measurementResult))
                }
                // GoBack starts no work; leaving the screen is signalled through navigationAction
                // instead.
                GoBack -> emptySet()
            }

        override val navigationAction: NavigationAction?
            get() = when (this) {
                is GoBack -> NavigationAction.GoBack
                else -> null
            }

        /**
         * measurementResult and ndefMessage hold the outcome of the last finished run, or null
         * before any run.
         */
        @Parcelize
        data class Initial(
            override val data: Data = Data(),
            val measurementResult: MeasurementResult? = null,
            val ndefMessage: NdefMessage? = null
        ) : State

        /**
         * measurementResult is the result of the previous read and is handed on to the next
         * Measuring request.
         */
        @Parcelize
        data class KeepMeasuring(
            override val data: Data,
            val tag: Tag,
            val measurementResult: MeasurementResult?
        ) : State

        @Parcelize
        data class Show(
            override val data: Data,
            val measurementResult: MeasurementResult
        ) : State

        @Parcelize
        data class ConnectTag(override val data: Data) : State

        /**
         * data is computed on every access, so each read returns a new Data with the current time
         * as date; equality is decided by class only.
         */
        @Parcelize
        object GoBack : State, Equatable by ClassEquatable(GoBack::class) {
            override val data: Data
                get() = Data()
        }

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        /**
         * date is the start time in milliseconds, reset on TagConnected; testDuration is the time
         * from that start to the final result.
         */
        @Parcelize
        data class Data(
            val scanDelayInMilliSeconds: Long? = SCAN_DELAY,
            val date: Long = System.currentTimeMillis(),
            val testDuration: Long = 0L
        ) : Parcelable {
            companion object {
                const val SCAN_DELAY = 100L
            }
        }
    }

    sealed interface Request : Equatable {
        object ConnectTag : Request, Equatable by ClassEquatable(ConnectTag::class)

        /**
         * measurementResult is the previous result, which effects passes to
         * keepLastReadResponseIfCurrentIsNull.
         */
        data class Measuring(
            @Suppress("unused") val nfcV: NfcV,
            @Suppress("unused") val scanDelayInMilliSeconds: Long,
            val measurementResult: MeasurementResult?
        ) : Request
    }

    /**
     * Emits the single event that follows one request. Any failure is turned into a RequestError
     * event; reader mode is reset first unless the failure is a cancellation.
     */
    fun effects(
        request: Request,
        enableReaderMode: (NfcAdapter.ReaderCallback, Int) -> Unit,
        resetReaderMode: () -> Unit,
        logEvent: (String, Bundle) -> Unit
    ): InfallibleFlow<Event> =
        infallibleFlow(recover = {
            if (it !is CancellationException) {
                resetReaderMode()
            }
            CanRequestError.RequestError(it)
        }) {
            when (request) {
                // first() takes the first discovered tag and then cancels the callback flow, so
                // only one TagConnected is emitted per ConnectTag request.
                Request.ConnectTag -> {
                    val tag =
                        callbackFlow { callback ->
                            enableReaderMode(
                                callback,
                                NfcAdapter.FLAG_READER_NFC_V
                            )
                        }.first()
                    Event.Data.TagConnected(tag)
                }

                is Request.Measuring -> {
                    // The read goes through the NfcV handle carried by the request, and the raw
                    // scan result is kept for its NDEF message.
                    val scanResult = request.nfcV.readContent()
                    // The new result is combined with the previous one via
                    // keepLastReadResponseIfCurrentIsNull before it is logged and emitted.
                    val result = scanResult.toMeasurementResult()
                        .keepLastReadResponseIfCurrentIsNull(request.measurementResult)
                    // Logging happens before the delay, so every read is logged as soon as it
                    // finishes.
                    result.logEvent(logEvent)
                    // The delay paces the polling loop: with the default 100 ms, each read is
                    // followed by at least 100 ms before the next Measuring event and the next
                    // request.
                    delay(request.scanDelayInMilliSeconds)
                    // An NDEF message is attached only when the scan succeeded; otherwise it is
                    // null.
                    Event.Data.Measuring(
                        request.nfcV.tag,
                        result,
                        (scanResult as? NfcScanResultWrapper.Success)?.ndefMessage
                    )
                }
            }
        }
}
