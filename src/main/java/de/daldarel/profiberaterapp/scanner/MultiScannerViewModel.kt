/*
 * Drives a scanner screen that reads barcodes with the camera or NFC-V tags, built as a state
 * machine of State, Event and Request. State.reduce maps the current state and an incoming Event
 * to the next State. requests() names the side effects a State needs, and navigationAction names
 * where the screen should go. effects runs one Request and emits Events of the type reduce
 * consumes. A shared Data value rides along in every state and is carried forward by copy, so
 * flags such as isNfcReaderEnabled or the pending barcode survive state changes, while toEvent
 * turns failures into Error events.
 */
package de.daldarel.profiberaterapp.scanner

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcV
import android.os.Parcelable

import androidx.camera.core.CameraSelector

import com.codecorp.CDLicense
import com.codecorp.CDLicenseResult
import com.codecorp.CDResult

import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.util.readNdefMessage
import de.daldarel.nfc.model.NfcScanResultWrapper
import de.daldarel.nfc.util.uid
import de.daldarel.profiberaterapp.configuration.cortexCredentials
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParentName
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscWithParents
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.login.LoginFragment
import de.daldarel.profiberaterapp.scanner.services.ParcelableType
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.BarcodeFormats
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable

import java.io.IOException

import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Namespace object with no properties of its own; every value the screen keeps lives in a State
 * instance.
 */
object MultiScannerViewModel {

    /**
     * Parcelable so a state can be saved and restored; states hold only vals, so a transition
     * either builds a new instance or returns the current one, never mutating it.
     */
    sealed class State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Every state exposes Data; ordinary states take it as a constructor value, while the
         * three wrapper states read it from previousState.
         */
        abstract val data: Data

        /**
         * Values that outlive single states: camera settings, the barcode waiting to be processed,
         * NFC flags, and license and authorization status. ProcessBarcode sets barcode and clears
         * isProcessingBarcode together; the branches that resume scanning clear barcode and set
         * isProcessingBarcode again. isNfcScanning follows an active read, while
         * isNfcReaderEnabled marks that reader mode must still be stopped through StopReadingNfc.
         */
        @Parcelize
        data class Data(
            val barcodeFormats: BarcodeFormats,
            val lensFacing: Int = CameraSelector.LENS_FACING_BACK,
            val isFlashlightEnabled: Boolean,
            val isProcessingBarcode: Boolean = true,
            val barcode: Barcode? = null,
            val multiScannerMode: MultiScannerMode = MultiScannerMode.Camera,
            val isNfcScanning: Boolean = false,
            val isNfcReaderEnabled: Boolean = false,
            val date: Long = System.currentTimeMillis(),
            val isAuthorized: Boolean = false,
            val isCortexLicenseActivated: Boolean = false,
            val fischerConfig: FirebaseFischerConfig
        ) : Parcelable {
            // Without authorization only EAN-13 barcodes are scanned
            fun enabledBarcodeFormats(): BarcodeFormats =
                if (isAuthorized) this.barcodeFormats else BarcodeFormats(Barcode.BarcodeFormat.FORMAT_EAN_13)

            /**
             * Selects the input; reduce changes it only on Event.Ui.ToggleScanner, and requests()
             * reads it to decide what a Show state asks for.
             */
            enum class MultiScannerMode {
                Camera, Nfc
            }
        }

        /**
         * Start of license activation: its only request is CheckCortexLicense, and the resulting
         * CortexLicenseActivated event moves any state except ProcessingAgreementDenied to Show
         * with the flag set and scanning reset.
         */
        @Parcelize
        data class CheckCortexLicense(override val data: Data) : State()

        /**
         * Idle scanner screen. nfcScanResultWrapper holds the NFC error when the state came from a
         * failed ReadingNfc, and is null in every other Show.
         */
        @Parcelize
        data class Show(
            override val data: Data,
            val nfcScanResultWrapper: NfcScanResultWrapper? = null,
        ) : State()

        /**
         * Ends scanning with the raw ScannerResult when it could not be parsed outside Show, or
         * when it names an unprovisioned gateway; it asks for nothing and does not navigate.
         */
        @Parcelize
        data class Result<P : Parcelable>(
            override val data: Data,
            val scannerResult: ScannerResultService.ScannerResult<P>
        ) : State()

        /**
         * Holds a parsed ParcelableType; navigationAction turns it into a pushed screen for a
         * product, site, firestop point or gateway.
         */
        @Parcelize
        data class ScanResult(
            override val data: Data,
            val scannerResult: ParcelableType
        ) : State()

        /**
         * Leaves the screen: navigationAction goes back, or opens login when goToLogin is set.
         */
        @Parcelize
        data class Close(override val data: Data, val goToLogin: Boolean = false) : State()

        /**
         * NFC mode entered; its request enables reader mode for NfcV tags, and each discovered tag
         * arrives as TagConnected.
         */
        @Parcelize
        data class ConnectTag(override val data: Data) : State()

        /**
         * One NFC read round on tag; its request reads the NDEF message, and a successful read
         * without a uid comes back here for another round.
         */
        @Parcelize
        data class KeepMeasuring(
            override val data: Data,
            val tag: Tag,
            val nfcResultWrapper: NfcScanResultWrapper?
        ) : State()

        /**
         * A uid was read; its request looks the disc up in the repository.
         */
        @Parcelize
        data class IdentifySensorDisc(
            override val data: Data,
            val sensorDiscId: SensorDiscId
        ) : State()

        /**
         * Known disc: pushes its screen and also requests StopReadingNfc(OnBackPressed), whose
         * replay closes this screen.
         */
        @Parcelize
        data class OpenSensorDisc(
            override val data: Data,
            val identifiedSensorDisc: CmSensorDiscWithParents
        ) : State()

        /**
         * Unknown disc id; it asks for nothing, and Ui.CreateSensorDisc moves on to
         * CreateSensorDisc while Ui.DismissDialog returns to Show.
         */
        @Parcelize
        data class ShowCreateSensorDialogDialog(
            override val data: Data,
            val sensorDiscId: SensorDiscId
        ) : State()

        /**
         * Pushes the scanner result screen at building loading, with the disc id wrapped in
         * IdentifiedSensorDiscWrapper.
         */
        @Parcelize
        data class CreateSensorDisc(
            override val data: Data,
            val sensorDiscId: SensorDiscId
        ) : State()

        /**
         * Back was pressed while the reader was on: the reader is stopped first, and OnBackPressed
         * is replayed afterwards to close.
         */
        @Parcelize
        data class StopNfcReaderAndClose(override val data: Data) : State()

        /**
         * Entered on Event.Error.NotPermitted and keeps the backend exception.
         */
        @Parcelize
        data class ShowNotPermittedError(
            override val data: Data,
            val exception: BackendException
        ) : State()

        /**
         * Entered on request and cancellation errors with a fixed title and the exception message,
         * or an empty message when the exception has none.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State()

        /**
         * Wraps the interrupted state; a second Ui.AcceptDataProcessingAgreement unwraps it and
         * returns previousState unchanged.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State() {
            // Not parcelled because it is recomputed from previousState, which is parcelled as the
            // constructor value, so the data has one source.
            @IgnoredOnParcel
            override val data: Data = previousState.data
        }

        /**
         * Holds the state interrupted by the denial; accepting then wraps that previousState in
         * AcceptDataProcessingAgreement, not this wrapper.
         */
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State() {
            @IgnoredOnParcel
            override val data: Data = previousState.data
        }

        /**
         * Navigates through navigateToUpdateRequired and asks for nothing.
         */
        @Parcelize
        data class UpdateRequired(override val data: Data) : State()

        /**
         * Navigates through NavigationAction.GoToRoot and asks for nothing.
         */
        @Parcelize
        data class GoToRoot(override val data: Data) : State()

        /**
         * Wrapper entered when the backend reports NOT_AUTHORIZED; navigationAction goes to login
         * while previousState is kept.
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State() {
            @IgnoredOnParcel
            override val data: Data = previousState.data
        }

        /**
         * Replaces Data but keeps the state kind. Wrapper states have no data constructor value,
         * so they delegate to previousState, and the result is the rebuilt wrapped state without
         * its wrapper. It is used only for AuthorizedStateChanged: for example,
         * InvalidatedAccessToken(Show(d)) with isAuthorized true yields Show(d with isAuthorized
         * true).
         */
        private fun copyData(data: Data): State = when (this) {
            is AcceptDataProcessingAgreement -> previousState.copyData(data)
            is CheckCortexLicense -> copy(data = data)
            is Close -> copy(data = data)
            is ConnectTag -> copy(data = data)
            is CreateSensorDisc -> copy(data = data)
            is GoToRoot -> copy(data = data)
            is IdentifySensorDisc -> copy(data = data)
            is InvalidatedAccessToken -> previousState.copyData(data)
            is KeepMeasuring -> copy(data = data)
            is OpenSensorDisc -> copy(data = data)
            is ProcessingAgreementDenied -> previousState.copyData(data)
            is Result<*> -> copy(data = data)
            is ScanResult -> copy(data = data)
            is Show -> copy(data = data)
            is ShowCreateSensorDialogDialog -> copy(data = data)
            is ShowNotPermittedError -> copy(data = data)
            is ShowRequestError -> copy(data = data)
            is StopNfcReaderAndClose -> copy(data = data)
            is UpdateRequired -> copy(data = data)
        }
        /**
         * Pure transition in which no request is run; the effects live in the resulting state's
         * requests() and navigationAction. Most events lead to a fixed state kind whatever the
         * current state is, so a ToggleFlashlight event while in Result still returns a Show.
         */
        override fun reduce(event: Event): State {
            // Logs the class names of state and event for every transition.
            DebugLog.d("MultiScannerViewModel", "### ${this::class.java.simpleName}/${event::class.java.simpleName}")
            // ProcessingAgreementDenied is matched first, so it swallows every event except
            // accepting the agreement or going to root.
            return when (this) {
                is ProcessingAgreementDenied -> when (event) {
                    is Event.Ui.AcceptDataProcessingAgreement -> AcceptDataProcessingAgreement(previousState)
                    is Event.Ui.GoToRoot -> GoToRoot(previousState.data)
                    else -> this
                }
                else -> when (event) {
                    is Event.Ui.ProcessBarcode -> Show(
                        data = this.data.copy(
                            isProcessingBarcode = false, barcode = event.barcode
                        )
                    )
                    is Event.Data.BarcodeProcessed<*> -> {
                        // A null parse sends the result back to scanning or to Result. A parsed
                        // product, site, firestop point or provisioned gateway becomes ScanResult,
                        // while an unprovisioned gateway becomes Result carrying the unparsed
                        // scanner result.
                        val parcelableType = ParcelableType.parse(event.scannerResult.result)

                        when {
                            // Inside Show an unparsed result resumes scanning: the barcode is
                            // cleared so requests() stops asking to process it, and
                            // isProcessingBarcode is set again.
                            this is Show && parcelableType == null -> Show(
                                data = this.data.copy(isProcessingBarcode = true, barcode = null)
                            )
                            // Outside Show the same unparsed result ends in Result instead; for
                            // example, BarcodeProcessed arriving while in ConnectTag yields
                            // Result, not Show.
                            parcelableType == null -> Result(
                                data = this.data.copy(isProcessingBarcode = false, barcode = null),
                                scannerResult = event.scannerResult,
                            )
                            else -> when (parcelableType) {
                                is ParcelableType.Product -> ScanResult(
                                    data = this.data.copy(isProcessingBarcode = false, barcode = null),
                                    scannerResult = parcelableType,
                                )
                                is ParcelableType.Site -> ScanResult(
                                    data = this.data.copy(isProcessingBarcode = false, barcode = null),
                                    scannerResult = parcelableType,
                                )
                                is ParcelableType.FirestopPoi -> ScanResult(
                                    data = this.data.copy(isProcessingBarcode = false, barcode = null),
                                    scannerResult = parcelableType,
                                )
                                is ParcelableType.SensorGatewayIdentification -> when (parcelableType.sensorGatewayIdentification) {
                                    is CmSensorGatewayIdentifyResponse.ProvisionedCmSensorGateway -> ScanResult(
                                        data = this.data.copy(
                                            isProcessingBarcode = false,
                                            barcode = null
                                        ),
                                        scannerResult = parcelableType,
                                    )
                                    is CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway -> Result(
                                        data = this.data.copy(
                                            isProcessingBarcode = false,
                                            barcode = null
                                        ),
                                        scannerResult = event.scannerResult,
                                    )
                                }
                            }
                        }
                    }
                    is Event.Ui.ScanResult -> ScanResult(
                        data = this.data.copy(barcode = null),
                        scannerResult = event.parcelableType
                    )
                    is Event.Ui.RestartScanning -> Show(this.data.copy(isProcessingBarcode = true, barcode = null))
                    // Back closes directly unless the NFC reader is on; in that case it detours
                    // through StopNfcReaderAndClose, so reader mode is reset before Close.
                    Event.Ui.OnBackPressed -> {
                        if (data.isNfcReaderEnabled) {
                            StopNfcReaderAndClose(
                                data = data
                            )
                        } else {
                            Close(
                                data = this.data.copy(isProcessingBarcode = false, barcode = null)
                            )
                        }
                    }
                    is CameraControl.ToggleFlashlight -> Show(
                        data = data.copy(
                            isFlashlightEnabled = !data.isFlashlightEnabled
                        )
                    )
                    is CameraControl.ToggleLensFacing -> Show(
                        data = data.copy(
                            lensFacing = if (data.lensFacing == CameraSelector.LENS_FACING_BACK) {
                                // Back switches to front; every other lens value switches to back.
                                CameraSelector.LENS_FACING_FRONT
                            } else {
                                CameraSelector.LENS_FACING_BACK
                            }
                        )
                    )
                    is Event.Ui.ToggleScanner -> when (event.multiScannerMode) {
                        // Switching to camera changes only the mode and leaves the NFC flags as
                        // they were; a Show in camera mode requests only ProcessBarcode, never
                        // StopReadingNfc.
                        Data.MultiScannerMode.Camera -> Show(
                            data = data.copy(
                                multiScannerMode = event.multiScannerMode
                            )
                        )
                        // Switching to NFC sets both NFC flags and enters ConnectTag, whose
                        // request enables reader mode; Ui.StartConnection does the same without
                        // changing the mode.
                        Data.MultiScannerMode.Nfc -> ConnectTag(
                            data = data.copy(
                                multiScannerMode = event.multiScannerMode,
                                isNfcScanning = true,
                                isNfcReaderEnabled = true
                            )
                        )
                    }
                    is Event.Ui.StartConnection -> ConnectTag(
                        data = data.copy(isNfcScanning = true, isNfcReaderEnabled = true)
                    )
                    is Event.Data.TagConnected -> KeepMeasuring(
                        data = this.data.copy(
                            date = System.currentTimeMillis()
                        ), tag = event.tag, nfcResultWrapper = null
                    )
                    is Event.Data.ReadingNfc -> when (val result = event.nfcResultWrapper) {
                        is NfcScanResultWrapper.Error.SecurityError -> Show(
                            data = data.copy(isNfcScanning = false), nfcScanResultWrapper = event.nfcResultWrapper
                        )
                        is NfcScanResultWrapper.Error.TagLostError -> Show(
                            data = data.copy(isNfcScanning = false), nfcScanResultWrapper = event.nfcResultWrapper
                        )
                        is NfcScanResultWrapper.Error.TimeoutError -> Show(
                            data = data.copy(isNfcScanning = false), nfcScanResultWrapper = event.nfcResultWrapper
                        )
                        is NfcScanResultWrapper.Error.UnknownError -> Show(
                            data = data.copy(isNfcScanning = false), nfcScanResultWrapper = event.nfcResultWrapper
                        )
                        is NfcScanResultWrapper.Error.NdefMessageLengthError -> Show(
                            data = data.copy(isNfcScanning = false), nfcScanResultWrapper = event.nfcResultWrapper
                        )
                        is NfcScanResultWrapper.Success -> {
                            // The five error variants above return to Show, keeping the wrapper
                            // and clearing isNfcScanning; a successful read is split by whether
                            // its NDEF message yields a uid.
                            val uid = result.ndefMessage.uid()
                            // No uid yet: stay in KeepMeasuring on the same tag, which issues
                            // another ReadNfcTag carrying this result.
                            if (uid == null) {
                                KeepMeasuring(data = data, tag = event.tag, nfcResultWrapper = event.nfcResultWrapper)
                            } else {
                                // A uid identifies a sensor disc; isNfcScanning stays set until
                                // DiscIdentified clears it.
                                IdentifySensorDisc(data = data, sensorDiscId = SensorDiscId(uid))
                            }
                        }
                    }
                    is Event.Ui.StopNfcScanning -> Show(data = data.copy(isNfcScanning = false), nfcScanResultWrapper = null)
                    is Event.Data.DiscIdentified -> when (val sensorDisc = event.sensorDisc) {
                        // A null disc means the id is unknown, so the create dialog is shown;
                        // otherwise the disc screen opens. Both clear isNfcScanning.
                        null -> ShowCreateSensorDialogDialog(
                            data = data.copy(isNfcScanning = false),
                            sensorDiscId = event.sensorDiscId
                        )
                        else -> OpenSensorDisc(data = data.copy(isNfcScanning = false), identifiedSensorDisc = sensorDisc)
                    }
                    is Event.Ui.CreateSensorDisc -> CreateSensorDisc(
                        data = data, sensorDiscId = event.sensorDiscId
                    )
                    // Returns to Show with data unchanged; in NFC mode with the reader on, that
                    // Show then requests StopReadingNfc(null).
                    Event.Ui.DismissDialog -> Show(data = data)
                    is Event.Data.ReadingNfcStopped -> when (event.previousEvent) {
                        // A null previousEvent lands in Show with both NFC flags off and no
                        // result. For example, a TimeoutError Show first keeps its wrapper and
                        // requests StopReadingNfc(null), and the resulting ReadingNfcStopped(null)
                        // gives a Show whose wrapper is null. OnBackPressed closes, and any other
                        // stored event is replayed through reduce on the current state.
                        null -> Show(data = data.copy(isNfcScanning = false, isNfcReaderEnabled = false), nfcScanResultWrapper = null)
                        is Event.Ui.OnBackPressed -> Close(
                            data = data.copy(
                                isProcessingBarcode = false, barcode = null, isNfcScanning = false, isNfcReaderEnabled = false
                            )
                        )
                        else -> reduce(event.previousEvent!!) // if event.previousEvent == null condition above this case will be triggered
                    }
                    is Event.Error.NotPermitted -> ShowNotPermittedError(
                        data = data,
                        exception = event.exception
                    )
                    is Event.Error.RequestError -> ShowRequestError(
                        data = data, requestError = RequestErrorContent.SimpleRequestError(
                            title = RequestErrorTitle("Request error"),
                            message = RequestErrorMessage(event.exception.message ?: "")
                        )
                    )
                    is Event.Error.CancellationException -> ShowRequestError(
                        data = data, requestError = RequestErrorContent.SimpleRequestError(
                            title = RequestErrorTitle("Request error"),
                            message = RequestErrorMessage(event.exception.message ?: "")
                        )
                    )
                    // A second InvalidatedAccessToken while already wrapped keeps this state
                    // instead of nesting wrappers.
                    Event.Error.InvalidatedAccessToken -> when (this) {
                        is InvalidatedAccessToken -> this
                        else -> InvalidatedAccessToken(this)
                    }
                    // The current state, wrappers included, is kept as previousState so it can be
                    // restored later.
                    Event.Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(previousState = this)
                    // Update required, like GoToRoot, drops the current state kind and keeps only
                    // its data.
                    Event.Error.UpdateRequired -> UpdateRequired(data)
                    is Event.Ui.AcceptDataProcessingAgreement -> when (this) {
                        is AcceptDataProcessingAgreement -> previousState
                        else -> AcceptDataProcessingAgreement(previousState = this)
                    }
                    is Event.Ui.GoToRoot -> GoToRoot(data)
                    is Event.Data.AuthorizedStateChanged -> this.copyData(data.copy(isAuthorized = event.isAuthorized))
                    // OpenLogin closes with goToLogin, so navigationAction opens login instead of
                    // going back.
                    Event.Ui.OpenLogin -> Close(data, goToLogin = true)
                    is Event.Data.CortexLicenseActivated -> Show(data.copy(isProcessingBarcode = true, barcode = null, isCortexLicenseActivated = event.isActivated))
                }
            }
        }

        /**
         * Maps each state to the effects it needs; states that only display or navigate return an
         * empty set. A Show asks for work only when a barcode is pending in camera mode or the
         * reader is still enabled in NFC mode.
         */
        override fun requests(): Set<Request> = when (this) {
            is CheckCortexLicense -> setOf(Request.CheckCortexLicense)
            is Show -> when (this.data.multiScannerMode) {
                Data.MultiScannerMode.Camera -> when (val barcode = this.data.barcode) {
                    null -> emptySet()
                    else -> setOf(Request.ProcessBarcode(barcode))
                }
                Data.MultiScannerMode.Nfc -> when (this.data.isNfcReaderEnabled) {
                    // Stopping with no previousEvent leads to ReadingNfcStopped(null), which ends
                    // in Show with the reader flag off, after which this branch yields nothing.
                    true -> setOf(Request.StopReadingNfc(null))
                    false -> emptySet()
                }
            }
            is Result<*> -> emptySet()
            is ScanResult -> emptySet()
            is Close -> emptySet()
            is ConnectTag -> setOf(Request.ConnectTag)
            is KeepMeasuring -> setOf(
                Request.ReadNfcTag(
                    nfcV = NfcV.get(tag),
                    nfcResultWrapper = nfcResultWrapper
                )
            )
            is IdentifySensorDisc -> setOf(Request.Identify(sensorDiscId))
            is OpenSensorDisc -> setOf(Request.StopReadingNfc(Event.Ui.OnBackPressed))
            is ShowCreateSensorDialogDialog -> emptySet()
            is CreateSensorDisc -> emptySet()
            is StopNfcReaderAndClose -> setOf(Request.StopReadingNfc(Event.Ui.OnBackPressed))
            is ShowNotPermittedError -> emptySet()
            is ShowRequestError -> emptySet()
            is AcceptDataProcessingAgreement -> emptySet()
            is GoToRoot -> emptySet()
            is InvalidatedAccessToken -> emptySet()
            is ProcessingAgreementDenied -> emptySet()
            is UpdateRequired -> emptySet()
        }

        /**
         * Where the screen goes for the current state; null keeps the screen in place.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is ScanResult -> when (val result = this.scannerResult) {
                    is ParcelableType.Product -> NavigationAction.Push(
                        screen = FcScreen.ProductVariant(
                            productVariant = result.productVariant,
                            screenProperties = ScreenProperties.topBarOnly
                        )
                    )
                    is ParcelableType.SensorGatewayIdentification -> when (val sensorGatewayIdentification = result.sensorGatewayIdentification) {
                        is CmSensorGatewayIdentifyResponse.ProvisionedCmSensorGateway ->
                            openProvisionedSensorGatewayIdentification(sensorGatewayIdentification)
                        is CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway ->
                            openUnprovisionedSensorGatewayIdentification(
                                gatewayId = result.gatewayId,
                                sensorGatewayIdentification = sensorGatewayIdentification
                            )
                    }
                    is ParcelableType.FirestopPoi -> {
                        // Gathers the document id, site, area name and room or area number that
                        // open the firestop document editor.
                        val firestopScanResponse = result.firestopScanResponse
                        val id = firestopScanResponse.document.id
                        val siteId = firestopScanResponse.siteId
                        val areaName = firestopScanResponse.areaName
                        val siteName = firestopScanResponse.siteName
                        val roomNumber = firestopScanResponse.roomNumber
                        // Room wins over area: a roomNumber whose value is 12 gives
                        // Right(RoomId("12")); if roomNumber or its value is null, the area number
                        // is used as Left(AreaId).
                        val firestopDataEither = roomNumber?.value?.toString()?.let { roomNumber ->
                            ParcelableEither.Right(RoomId(roomNumber))
                        } ?: ParcelableEither.Left(AreaId(firestopScanResponse.areaNumber.value.toString()))

                        // The document opens as editable, with the area name as parent name and
                        // siteId converted through toSiteId.
                        val initialData = CdEditFirestopDocumentViewModel.State.Data(
                            documentId = id.value,
                            siteId = siteId.toSiteId(),
                            targetId = firestopDataEither,
                            isFirestopDocumentEditable = true,
                            parentName = areaName.value
                        )

                        NavigationAction.Push(Screens.CdEditFirestopDocument(initialData))
                    }
                    is ParcelableType.Site -> NavigationAction.Push(
                        screen = Screens.CdSite(
                            data = CdSiteViewModel.State.Data(siteId = result.site.siteId)
                        )
                    )
                }
                is Show -> null
                is Result<*> -> null
                is Close -> if (goToLogin) {
                    // Opens LoginFragment with the MultiScanner redirect as its RedirectOnLogin.
                    NavigationAction.InvalidAccessToken(
                        LoginFragment.newInstance(LoginFragment.RedirectOnLogin.MultiScanner(MultiScannerFragmentRedirectorQualifier()))
                    )
                } else {
                    NavigationAction.GoBack
                }
                is ConnectTag -> null
                is KeepMeasuring -> null
                is IdentifySensorDisc -> null
                is OpenSensorDisc -> NavigationAction.Push(
                    FcScreen.SensorDisc(
                        SensorDiscViewModel.State.Load(
                            SensorDiscViewModel.State.Data(
                                this.identifiedSensorDisc.siteId,
                                this.identifiedSensorDisc.areaId,
                                null,
                                this.identifiedSensorDisc.disc.sensorDiscId,
                                this.identifiedSensorDisc.disc,
                                this.identifiedSensorDisc.areaName
                            )
                        )
                    )
                )
                is ShowCreateSensorDialogDialog -> null
                is CreateSensorDisc -> NavigationAction.Push(
                    FcScreen.SensorGatewayScannerResult(
                        SensorDiscAndSensorGatewayScannerResultViewModel.State.LoadBuildings(
                            SensorDiscAndSensorGatewayScannerResultViewModel.State.Data(
                                gatewayId = GatewayId(""),
                                resultWrapper = SensorDiscAndSensorGatewayScannerResultViewModel.State.Data.ResultWrapper.IdentifiedSensorDiscWrapper(
                                    sensorDiscId = this.sensorDiscId
                                ),
                                siteName = Name(""),
                                areaName = Name(""),
                            )
                        )
                    )
                )
                is StopNfcReaderAndClose -> null
                is ShowNotPermittedError -> null
                is ShowRequestError -> null
                is AcceptDataProcessingAgreement -> null
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is ProcessingAgreementDenied -> null
                is UpdateRequired -> navigateToUpdateRequired()
                is CheckCortexLicense -> null
            }

        /**
         * Opens the gateway screen from its parents; planId and propertiesCopy are left null.
         */
        private fun openProvisionedSensorGatewayIdentification(
            sensorGatewayIdentification: CmSensorGatewayIdentifyResponse.ProvisionedCmSensorGateway
        ): NavigationAction {
            // Site, area, area name and gateway id all come from the identified gateway's parents.
            val cmSensorGatewayWithParents = sensorGatewayIdentification.sensorGatewayWithParents

            return NavigationAction.Push(
                FcScreen.IoTBox(
                    SensorGatewayViewModel.State.Load(
                        SensorGatewayViewModel.State.Data(
                            siteId = cmSensorGatewayWithParents.siteId,
                            areaId = cmSensorGatewayWithParents.areaId,
                            areaName = cmSensorGatewayWithParents.areaName,
                            gatewayId = cmSensorGatewayWithParents.sensorGateway.gatewayId,
                            planId = null,
                            propertiesCopy = null
                        )
                    )
                )
            )
        }

        /**
         * Starts the result screen at building selection with empty building (site) and floor (area) names.
         */
        private fun openUnprovisionedSensorGatewayIdentification(
            gatewayId: GatewayId,
            sensorGatewayIdentification: CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway
        ): NavigationAction =
            NavigationAction.Push(
                FcScreen.SensorGatewayScannerResult(
                    SensorDiscAndSensorGatewayScannerResultViewModel.State.LoadBuildings(
                        SensorDiscAndSensorGatewayScannerResultViewModel.State.Data(
                            gatewayId = gatewayId,
                            resultWrapper = SensorDiscAndSensorGatewayScannerResultViewModel.State.Data.ResultWrapper.SensorGatewayIdentificationWrapper(sensorGatewayIdentification),
                            siteName = Name(""),
                            areaName = Name(""),
                        )
                    )
                )
            )
    }

    /**
     * Inputs to reduce. effects emits every Data event except AuthorizedStateChanged, and Error
     * events come from toEvent and the failed NFC read.
     */
    sealed interface Event {
        sealed interface Data : Event {
            /**
             * Updates isAuthorized through copyData without changing the state kind, unwrapping
             * wrapper states.
             */
            data class AuthorizedStateChanged(val isAuthorized: Boolean) : Data
            data class BarcodeProcessed<P : Parcelable>(val scannerResult: ScannerResultService.ScannerResult<P>) : Data
            /**
             * sensorDisc is null when the id is unknown, which leads to the create dialog.
             */
            data class DiscIdentified(
                val sensorDiscId: SensorDiscId,
                val sensorDisc: CmSensorDiscWithParents?
            ) : Data
            data class TagConnected(val tag: Tag) : Data
            /**
             * tag travels with the result so that a read without a uid can start another round on
             * the same tag.
             */
            data class ReadingNfc(val tag: Tag, val nfcResultWrapper: NfcScanResultWrapper): Data
            /**
             * previousEvent, when set, is replayed or turned into Close after the reader is
             * stopped.
             */
            data class ReadingNfcStopped(val previousEvent: Event?) : Data
            data class CortexLicenseActivated(val isActivated: Boolean) : Data
        }
        sealed interface Ui : Event {
            /**
             * reduce stores the barcode in Data, so requests() can issue ProcessBarcode for it.
             */
            data class ProcessBarcode(val barcode: Barcode) : Ui
            /**
             * Skips parsing: reduce goes straight to ScanResult with this value.
             */
            data class ScanResult(val parcelableType: ParcelableType) : Ui
            data class ToggleScanner(val multiScannerMode: State.Data.MultiScannerMode) : Ui
            object StartConnection : Ui
            object StopNfcScanning : Ui
            data class CreateSensorDisc(val sensorDiscId: SensorDiscId) : Ui
            object DismissDialog : Ui
            /**
             * Returns to Show with the barcode cleared and processing re-enabled.
             */
            object RestartScanning : Ui
            object OnBackPressed : Ui
            /**
             * Wraps the current state, or unwraps it when the state is already
             * AcceptDataProcessingAgreement.
             */
            object AcceptDataProcessingAgreement : Ui
            object GoToRoot : Ui
            object OpenLogin : Ui
        }
        sealed interface Error : Event {
            /**
             * Both this and CancellationException end in ShowRequestError; they differ only in
             * which branch of toEvent matched.
             */
            data class RequestError(val exception: Exception) : Error
            data class CancellationException(val exception: Exception) : Error
            data class NotPermitted(val exception: BackendException) : Error
            object InvalidatedAccessToken : Error
            object ProcessingAgreementDenied : Error
            object UpdateRequired : Error
        }
    }

    /**
     * Side effects run by effects; the data classes compare by value, and the two objects delegate
     * Equatable to ClassEquatable of their own class.
     */
    sealed interface Request : Equatable {
        data class ProcessBarcode(val barcode: Barcode) : Request
        /**
         * nfcV is taken from the KeepMeasuring tag, and the previous result travels along with it.
         */
        data class ReadNfcTag(
            val nfcV: NfcV,
            val nfcResultWrapper: NfcScanResultWrapper?
        ) : Request
        object ConnectTag : Request, Equatable by ClassEquatable(ConnectTag::class)
        data class Identify(val sensorDiscId: SensorDiscId) : Request
        /**
         * previousEvent is handed back in ReadingNfcStopped once reader mode has been reset.
         */
        data class StopReadingNfc(val previousEvent: Event?) : Request
        object CheckCortexLicense : Request, Equatable by ClassEquatable(CheckCortexLicense::class)
    }

    /**
     * Suspends until the license library calls back; the customer id is set before activation
     * starts.
     */
    internal suspend fun activateCortex(): CDLicenseResult =
        suspendCoroutine { continuation ->
            val (customerId, licenseKey) = cortexCredentials()
            CDLicense.shared.setCustomerID(customerId)
            // The callback's result resumes the coroutine, and effects judges the outcome.
            CDLicense.shared.activateLicense(licenseKey) { licenseResult ->
                continuation.resume(licenseResult)
            }
        }

    /**
     * Runs one request and emits the resulting events; platform work arrives as parameters.
     * onBarcode parses barcodes, enableReaderMode and resetReaderMode manage NFC reader mode, and
     * logEvent receives a category and an action name. onError maps a thrown exception to one
     * Error event through toEvent.
     */
    fun effects(
        request: Request,
        sensorDiscRepository: SensorDiscRepository,
        onBarcode: suspend (Barcode) -> ScannerResultService.ScannerResult<Parcelable>?,
        enableReaderMode: (NfcAdapter.ReaderCallback, Int) -> Unit,
        resetReaderMode: suspend () -> Unit,
        logEvent: (String, String) -> Unit
    ): InfallibleFlow<Event> =
        infallibleFlow(
            onError = { exception ->
                toEvent(
                    exception = exception,
                    onCancellationException = { Event.Error.CancellationException(it) },
                    onInvalidatedAccessToken = { Event.Error.InvalidatedAccessToken },
                    onProcessingAgreementDenied = { Event.Error.ProcessingAgreementDenied },
                    onUpdateRequired = { Event.Error.UpdateRequired },
                    onUnknownException = { Event.Error.RequestError(it) }
                )
            }
        ) {
            when (request) {
                is Request.CheckCortexLicense -> {
                    // Good and Duplicate both count as activated; every other result reports
                    // false.
                    when (activateCortex()) {
                        CDLicenseResult.Good, CDLicenseResult.Duplicate -> emit(Event.Data.CortexLicenseActivated(true))
                        else -> emit(Event.Data.CortexLicenseActivated(false))
                    }
                }
                is Request.ConnectTag -> {
                    logEvent("MultiScanner", "ConnectTag")
                    // Reader mode is reset before being enabled again with only the NfcV flag.
                    resetReaderMode()
                    // This collection does not end on its own: awaitClose keeps the flow open, so
                    // every tag found emits TagConnected until the collecting coroutine is
                    // cancelled.
                    callbackFlow { callback ->
                        enableReaderMode(callback, NfcAdapter.FLAG_READER_NFC_V)
                    }.collect { tag -> emit(Event.Data.TagConnected(tag = tag)) }
                }
                is Request.ProcessBarcode -> {
                    logEvent("MultiScanner", "Scan")
                    // The screen's ScannerResultService turns the barcode into its result; without
                    // one, scanning goes on.
                    val result = onBarcode(request.barcode) ?: ScannerResultService.ScannerResult(null, true)

                    emit(Event.Data.BarcodeProcessed(result))
                }
                is Request.ReadNfcTag -> {
                    val nfcV = request.nfcV
                    // Kept so that the failure can be reported after the reader is stopped.
                    var readError: IOException? = null
                    val ndefMessage = try {
                        // The connection may still be open from an earlier round whose read had no
                        // uid, so connect is skipped in that case.
                        if (!nfcV.isConnected) {
                            nfcV.connect()
                        }
                        nfcV.readNdefMessage()
                    } catch (ioException: IOException) {
                        DebugLog.d("MultiScannerViewModel", "ioException: $ioException")
                        readError = ioException
                        null
                    }

                    if (ndefMessage != null) {
                        // A read that yields a uid ends the rounds, so the connection is closed.
                        if (ndefMessage.uid() != null && nfcV.isConnected) nfcV.close()
                        // The tag is taken from nfcV, so the event refers to the same tag the
                        // request read.
                        emit(Event.Data.ReadingNfc(nfcV.tag, NfcScanResultWrapper.Success(nfcV.tag, ndefMessage)))
                    } else {
                        // The connection is closed on failure; after a successful read without a
                        // uid it is left open for the next round.
                        if (nfcV.isConnected) nfcV.close()
                        resetReaderMode()
                        // Order matters: ReadingNfcStopped(null) first returns to Show with the
                        // reader flags off, and only then does the RequestError, if an IOException
                        // occurred, turn it into ShowRequestError. A null message without an
                        // exception emits only the stop event.
                        emit(Event.Data.ReadingNfcStopped(null))
                        readError?.let { emit(Event.Error.RequestError(it)) }
                    }
                }
                is Request.Identify -> {
                    logEvent("MultiScanner", "Identify")
                    // Only an unknown disc comes back as null; other failures reach onError.
                    val identifiedSensorDisc = sensorDiscRepository.identify(request.sensorDiscId.value)

                    DebugLog.d("identifiedSensorDisc", "$identifiedSensorDisc")

                    // The requested id is echoed back, so a not-found result can still offer to
                    // create that disc.
                    emit(Event.Data.DiscIdentified(request.sensorDiscId, identifiedSensorDisc))
                }
                is Request.StopReadingNfc -> {
                    // Reader mode is reset before the event is emitted, so any replayed
                    // previousEvent runs after the reset.
                    resetReaderMode()
                    emit(Event.Data.ReadingNfcStopped(request.previousEvent))
                }
            }
        }

    /**
     * Generic, so the same mapping can produce any event type; each callback builds the event for
     * one case.
     */
    private fun <E> toEvent(
        exception: Exception,
        onCancellationException: (Exception) -> E,
        onInvalidatedAccessToken: () -> E,
        onProcessingAgreementDenied: () -> E,
        onUpdateRequired: () -> E,
        onUnknownException: (Exception) -> E
    ): E = when {
        // Cancellation is checked first, so it is never reported as an unknown exception.
        exception is CancellationException -> onCancellationException(exception)
        // Three BackendException codes map to dedicated events; a BackendException with any other
        // code, like any other exception, falls through to onUnknownException.
        exception is BackendException && exception.code == BackendException.ErrorCode.NOT_AUTHORIZED -> onInvalidatedAccessToken()
        exception is BackendException && exception.code == BackendException.ErrorCode.PROCESSING_AGREEMENT -> onProcessingAgreementDenied()
        exception is BackendException && exception.code == BackendException.ErrorCode.UPDATE_REQUIRED -> onUpdateRequired()
        else -> onUnknownException(exception)
    }

    /**
     * Adapts the NFC reader callback to a Flow of tags; init receives the callback to register.
     */
    internal fun callbackFlow(
        init: (NfcAdapter.ReaderCallback) -> Unit
    ): Flow<Tag> =
        kotlinx.coroutines.flow.callbackFlow {
            // trySend does not suspend, so the reader callback returns at once; a tag that does
            // not fit in the channel buffer is dropped rather than blocking.
            init(NfcAdapter.ReaderCallback { tag -> trySend(tag) })
            // Keeps the flow open until the collector is cancelled; no cleanup runs here, and
            // reader mode is reset by the resetReaderMode calls in effects.
            awaitClose()
        }
}
