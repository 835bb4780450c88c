/*
 * Runs one scanner request and returns the matching Event.Data, suspending for barcode handling,
 * NFC tag discovery and reading, sensor disc lookup, reader-mode reset or Cortex license
 * activation. Side effects come in through the parameters (analytics logging, barcode processing,
 * reader-mode control and the sensor disc repository), so the caller decides how each is done.
 * Exceptions are not caught here.
 */
package de.daldarel.profiberaterapp.scanner

import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.core.os.bundleOf
import com.codecorp.CDLicenseResult
import de.daldarel.nfc.model.toMeasurementResult
import de.daldarel.nfc.util.readContent
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.daldarel.profiberaterapp.util.Barcode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

internal suspend fun effects(
    request: MultiScannerViewModel.Request,
    logEvent: (String, Bundle) -> Unit,
    onBarcode: suspend (Barcode) -> ScannerResultService.ScannerResult<android.os.Parcelable>,
    resetReaderMode: suspend () -> Unit,
    sensorDiscRepository: SensorDiscRepository,
    enableReaderMode: (NfcAdapter.ReaderCallback, Int) -> Unit,
) = when (request) {
    is MultiScannerViewModel.Request.ProcessBarcode -> {
        // Logs the barcode's display value under barcode_detected before the barcode is processed.
        logEvent(
            "barcode_detected",
            bundleOf("item_id" to request.barcode.displayValue),
        )
        val result = onBarcode(request.barcode)
        MultiScannerViewModel.Event.Data.BarcodeProcessed(result)
    }

    is MultiScannerViewModel.Request.ConnectTag -> {
        // Enables reader mode for NFC-V tags only; first() suspends until one tag arrives and then
        // stops collecting, so each request yields a single tag.
        val nfcVEvent = MultiScannerViewModel.callbackFlow { callback ->
            enableReaderMode(callback, NfcAdapter.FLAG_READER_NFC_V)
        }.first()

        MultiScannerViewModel.Event.Data.TagConnected(nfcVEvent)
    }

    is MultiScannerViewModel.Request.ReadNfcTag -> {
        // The tag is read once, and the same wrapper is both logged as a measurement result and
        // carried in the event.
        val wrapper = request.nfcV.readContent()
        wrapper.toMeasurementResult()
            .logEvent(logEvent)

        // Suspends for 100 ms after logging, before the reading event is returned.
        delay(100)

        MultiScannerViewModel.Event.Data.ReadingNfc(
            request.nfcV.tag,
            wrapper,
        )
    }

    is MultiScannerViewModel.Request.Identify -> {
        // Reader mode is reset first, and only then is the disc id's value looked up.
        resetReaderMode()

        val identifyResult = sensorDiscRepository.identify(request.sensorDiscId.value)
        MultiScannerViewModel.Event.Data.DiscIdentified(
            request.sensorDiscId,
            identifyResult,
        )
    }

    is MultiScannerViewModel.Request.StopReadingNfc -> {
        // The request's previous event is carried unchanged into the stopped event.
        resetReaderMode()
        MultiScannerViewModel.Event.Data.ReadingNfcStopped(request.previousEvent)
    }

    is MultiScannerViewModel.Request.CheckCortexLicense -> {
        // Only the status activated yields true; any other license status yields false.
        val result = MultiScannerViewModel.activateCortex()
        MultiScannerViewModel.Event.Data.CortexLicenseActivated(
            result.status == CDLicenseResult.CDLicenseStatus.activated
        )
    }
}
