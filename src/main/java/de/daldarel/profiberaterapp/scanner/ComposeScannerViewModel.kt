/*
 * Drives a barcode scanner screen as a feedback loop, where the parcelable State reduces each
 * Event into a new State, and each State lists the Requests to run. A Show state holding a barcode
 * yields a ProcessBarcode request. effects() handles that request by asking ScannerResultService
 * for a result and emitting it as a BarcodeProcessed event. The reducer then either settles on
 * ScanResult or returns to Show with the barcode cleared, so scanning resumes. Camera settings
 * live in the Data that every state carries and copies forward.
 */
package de.daldarel.profiberaterapp.scanner

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Parcelable

import androidx.camera.core.CameraSelector
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.BarcodeFormats
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object ComposeScannerViewModel {

    fun effects(
        request: Request,
        scannerResultService: ScannerResultService,
        context: ProfiApplication,
    ): InfallibleFlow<Event> = infallibleFlow(
        recover = Event.Data::RequestError
    ) {
        when (request) {
            is Request.ProcessBarcode -> {
                // Analytics is optional here, so a null result skips logging; the barcode's
                // displayValue is sent as the item id.
                context.firebaseAnalytics()?.logEvent(
                    "barcode_detected",
                    bundleOf(
                        "item_id" to request.barcode.displayValue
                    )
                )

                // A null result from the service falls back to no result with continueScanning
                // true, which sends reduce back to a fresh Show.
                Event.Data.BarcodeProcessed(scannerResultService.onBarcode<Parcelable>(request.barcode) { context } ?: ScannerResultService.ScannerResult(null, true))
            }
        }
    }

    /**
     * Data events come out of effects(); Ui events are fed in by the screen.
     */
    sealed class Event {

        sealed class Data : Event() {

            data class RequestError(
                val exception: Exception,
            ) : Data()

            data class BarcodeProcessed<P : Parcelable>(
                val scannerResult: ScannerResultService.ScannerResult<P>,
            ) : Data()
        }

        sealed class Ui : Event() {

            object ToggleFlashlight : Ui()

            object ToggleLensFacing : Ui()

            data class SetHasCameraPermission(
                val hasCameraPermission: Boolean,
            ) : Ui()

            data class ProcessBarcode(
                val barcode: Barcode,
            ) : Ui()

            object OnBackPressed : Ui()
        }
    }

    sealed class Request : Equatable {

        data class ProcessBarcode(
            val barcode: Barcode,
        ) : Request()
    }

    sealed class State : FeedbackSystemState<State, Event, Request>,
        Equatable,
        Parcelable {

        /**
         * Shared by every state so camera settings survive moving between Show, ShowRequestError
         * and ScanResult.
         */
        abstract val data: Data

        /**
         * A null lensFacing counts as "not back" in ToggleLensFacing, so the first toggle selects
         * the back lens; hasCameraPermission stays false until SetHasCameraPermission arrives.
         */
        @Parcelize
        data class Data(
            val barcodeFormats: BarcodeFormats,
            val lensFacing: Int? = null,
            val hasCameraPermission: Boolean = false,
            val isFlashlightEnabled: Boolean,
        ) : Parcelable {

            companion object {

                val MOCK = Data(
                    barcodeFormats = BarcodeFormats(),
                    lensFacing = CameraSelector.LENS_FACING_BACK,
                    isFlashlightEnabled = false,
                )
            }
        }

        /**
         * While barcode is non-null, requests() keeps asking for it to be processed;
         * ProcessBarcode sets barcode with isProcessingBarcode false, and a continuing
         * BarcodeProcessed resets both.
         */
        @Parcelize
        data class Show(
            override val data: Data,
            val barcode: Barcode? = null,
            val isProcessingBarcode: Boolean = true,
        ) : State() {

            /**
             * Queries the system permission directly rather than the stored hasCameraPermission
             * flag.
             */
            fun hasCameraPermission(context: Context): Boolean = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        }

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State()

        @Parcelize
        data class ScanResult<P : Parcelable>(
            override val data: Data,
            val scannerResult: ScannerResultService.ScannerResult<P>,
        ) : State()

        /**
         * Every event is handled in every state, so a toggle or permission event arriving in
         * ShowRequestError or ScanResult yields a plain Show with default barcode fields.
         */
        override fun reduce(event: Event): State = when (event) {
            is Event.Data.RequestError -> ShowRequestError(
                data = data,
                requestError = RequestErrorContent.SimpleRequestError(
                    title = RequestErrorTitle("Request error"),
                    message = RequestErrorMessage(event.exception.message ?: ""),
                ),
            )
            is Event.Ui.ToggleFlashlight -> Show(
                data = data.copy(
                    isFlashlightEnabled = !data.isFlashlightEnabled,
                ),
            )
            is Event.Ui.ToggleLensFacing -> if (data.lensFacing != CameraSelector.LENS_FACING_BACK) {
                // Reached when the lens is front or still null, and the flashlight setting is
                // kept.
                Show(
                    data = data.copy(
                        lensFacing = CameraSelector.LENS_FACING_BACK,
                    ),
                )
            } else {
                // Switching to the front lens also forces the flashlight off, e.g. BACK with
                // flashlight on becomes FRONT with flashlight off.
                Show(
                    data = data.copy(
                        lensFacing = CameraSelector.LENS_FACING_FRONT,
                        isFlashlightEnabled = false,
                    ),
                )
            }
            is Event.Ui.SetHasCameraPermission -> Show(
                data = data.copy(
                    hasCameraPermission = event.hasCameraPermission,
                ),
            )
            is Event.Ui.OnBackPressed -> ScanResult(
                data = data,
                scannerResult = ScannerResultService.ScannerResult(
                    result = null,
                    continueScanning = false,
                ),
            )
            is Event.Data.BarcodeProcessed<*> -> if (!event.scannerResult.continueScanning) {
                // Scanning stops and the service result is kept; OnBackPressed reaches the same
                // state with a null result.
                ScanResult(
                    data = data,
                    scannerResult = event.scannerResult,
                )
            } else {
                // Clearing barcode empties requests(), so the handled barcode is not requested
                // again.
                Show(
                    data = data,
                    barcode = null,
                    isProcessingBarcode = true,
                )
            }
            is Event.Ui.ProcessBarcode -> Show(
                data = data,
                barcode = event.barcode,
                isProcessingBarcode = false,
            )
        }

        /**
         * None of the states triggers navigation.
         */
        override val navigationAction: NavigationAction? get() = when (this) {
            is Show -> null
            is ShowRequestError -> null
            is ScanResult<*> -> null
        }

        /**
         * Only a Show holding a barcode produces a request; every other state produces none.
         */
        override fun requests(): Set<Request> = when (this) {
            is Show -> barcode?.let {
                setOf(Request.ProcessBarcode(barcode = it))
            } ?: emptySet()
            is ShowRequestError -> emptySet()
            is ScanResult<*> -> emptySet()
        }
    }
}
