/*
 * Opens the multi-scanner from the home tile of MainActivity and drives its view model with the
 * events the camera and the NFC reader would send. The backend knows one product by its GTIN and
 * reports gateways as unprovisioned. One test uses the screen's own view model and waits for the
 * product page. The others get a second view model from Koin with the same fragment arguments, and
 * a collector on scope records every state it emits into states. Those tests read the recorded
 * states for the not-found toast, the gateway identification and the error or create-sensor dialog
 * after a disc lookup. tearDown cancels the collector and clears the backend.
 */
package de.daldarel.profiberaterapp.scanner

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import de.daldarel.nfc.model.NfcScanResultWrapper
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.ui.NfcToolFragmentTest
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Event
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Request
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.State
import de.daldarel.profiberaterapp.scanner.services.ParcelableType
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.DisplayValue
import de.daldarel.profiberaterapp.util.RawValue
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The home scanner tile opens the multi-scanner; its view model gets barcodes as the camera's
 * callback sends them. The Cortex licence stays refused, so the ML Kit camera path is the one in use.
 */
@RunWith(RobolectricTestRunner::class)
class MultiScannerViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * The state collector runs in this scope so tearDown can cancel it.
     */
    private val scope = MainScope()
    /**
     * The collector writes to this list while the test thread reads it, hence a copy-on-write
     * list.
     */
    private val states = CopyOnWriteArrayList<State>()

    @Before
    fun answer() {
        // Answers by path: stories are empty, and the search lists record 531897 only for GTIN
        // 4006381333931. For any other GTIN the records array is empty although resultCount says
        // 1. The catalog knows only that id, any identify call reports an unprovisioned gateway,
        // and every other path gets null.
        TestBackend.answer = { req ->
            val path = req.path.orEmpty()
            val url = req.requestUrl!!
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/search/v1/") -> TestBackend.json(
                    """{"searchResult": {"paging": {"currentPage": 1, "pageCount": 1, "resultsPerPage": 10}, "groups": [],
                    "resultCount": 1, "records": [${if (url.queryParameter("filterGTIN") == "4006381333931") """{"record": {"ID": "531897", "Type": "product"}}""" else ""}]}}"""
                )
                path.startsWith("/catalog/v1/") -> TestBackend.json(
                    if (url.queryParameter("ids") == "531897") """[{"ProductId": "531897", "ProductName": "Duebel UX"}]""" else "[]"
                )
                path.startsWith("/profiapp/v1/") && path.contains("/identify") -> TestBackend.json("""{"provisioned": false, "heartbeatIntervals": []}""")
                else -> null
            }
        }
    }

    @After
    fun tearDown() {
        scope.cancel()
        TestBackend.reset()
    }

    /** Taps the home tile that opens the multi-scanner. */
    private fun tapScannerTile(): Pair<MainActivity, MultiScannerFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ScreenProbe.tapText(activity, activity.getString(R.string.product_scanner_title))
        return activity to waitFor { ScreenProbe.shown<MultiScannerFragment>(activity) }
    }

    /** Starts a view model from the tapped scanner's arguments, as Koin creates the screen's own, and records its states. */
    private fun openScanner(): FeedbackSystemViewModel<State, Event, Request> {
        // typed selects the multi-scanner's view model binding. The parameters are the arguments
        // of the fragment the tile opened, so this instance starts with the same input as the
        // screen's own.
        val viewModel = GlobalContext.get().get<FeedbackSystemViewModel<State, Event, Request>>(typed(MultiScannerViewModel::class)) {
            parametersOf(tapScannerTile().second.arguments)
        }
        scope.launch { viewModel.stateFlow.collect { states += it } }
        // Waits for the first Show state and requires its licence flag to be false.
        assertFalse(waitFor { states.lastOrNull() as? State.Show }.data.isCortexLicenseActivated)
        return viewModel
    }

    private fun barcode(value: String, format: Barcode.BarcodeFormat) =
        Event.Ui.ProcessBarcode(Barcode(RawValue(value), DisplayValue(value), format))

    @Test
    fun scannedEanOpensItsProduct() {
        val (activity, scanner) = tapScannerTile()
        // This test uses the view model the screen itself holds, so navigation follows from its
        // events.
        val viewModel = ScreenProbe.viewModel(scanner)
        waitFor { ScreenProbe.state(viewModel) as? State.Show }

        // what the camera's analyser hands on (ProcessBarcodeAction) for the barcode it read
        viewModel.eventHappened(barcode("4006381333931", Barcode.BarcodeFormat.FORMAT_EAN_13))

        waitFor { ScreenProbe.shown<ProductVariantFragment>(activity) }
        // The product name from the catalog answer must be on screen.
        ScreenProbe.shownText(activity, "Duebel UX")
    }

    @Test
    fun unknownEanIsReportedAndScanningGoesOn() {
        openScanner().eventHappened(barcode("4006381333948", Barcode.BarcodeFormat.FORMAT_EAN_13))

        // Waits until more than three states are recorded and the latest is Show with a barcode in
        // processing.
        waitFor { states.takeIf { s -> s.size > 3 && s.last().let { it is State.Show && it.data.isProcessingBarcode } } }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.barcode_product_not_found), ShadowToast.getTextOfLatestToast())
        // No request carried an ids parameter, so no catalog lookup followed the empty search.
        assertTrue(TestBackend.requests.none { it.requestUrl!!.queryParameter("ids") != null })
    }

    @Test
    fun qrCodeThatIsNoProductIsIdentifiedAsAnUnprovisionedGateway() {
        openScanner().eventHappened(barcode("GW0012345678", Barcode.BarcodeFormat.FORMAT_QR_CODE))

        // The last recorded state must be a Result whose payload is a sensor gateway
        // identification.
        val result = waitFor { states.last() as? State.Result<*> }.scannerResult.result as ParcelableType.SensorGatewayIdentification
        assertEquals("GW0012345678", result.gatewayId.value)
        assertTrue(result.sensorGatewayIdentification is CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway)
        // The first catalog lookup used "GW0012", the first six characters of the scanned value.
        assertEquals("GW0012", TestBackend.requests.mapNotNull { it.requestUrl!!.queryParameter("ids") }.first())
        // The identify request carries the full scanned value in its path.
        assertTrue(TestBackend.requests.any { it.path!!.contains("/GW0012345678/identify") })
    }

    @Test
    fun aFailedDiscLookupShowsTheErrorAndOnlyAnUnknownDiscOffersToCreateIt() {
        val viewModel = openScanner()
        // The second text record carries the UID whose value the lookup path and the create dialog
        // are expected to use.
        val message = NdefMessage(NdefRecord.createTextRecord("en", "1;0;1000;20.0;2022-01-01"), NdefRecord.createTextRecord("en", "UID=E0040150ABCDE"))
        // Keeps the handler set in answer, so readDisc can pass every other path on to it.
        val others = TestBackend.answer
        // what the NFC reader hands on for a read disc, while its lookup answers with [code]
        fun readDisc(code: Int) {
            // Only the disc's identify path gets the given status code; every other request is
            // answered as before.
            TestBackend.answer = { req -> if (req.path.orEmpty().contains("/cm/discs/E0040150ABCDE/identify")) MockResponse().setResponseCode(code) else others(req) }
            val tag = NfcToolFragmentTest.sensorDiscTag(message)
            viewModel.eventHappened(Event.Data.ReadingNfc(tag, NfcScanResultWrapper.Success(tag, message)))
        }

        // A 500 must end in a request error and must never offer to create the sensor.
        readDisc(500)
        waitFor { states.last() as? State.ShowRequestError }
        assertTrue(states.none { it is State.ShowCreateSensorDialogDialog })

        // A 404 is expected to open the create dialog, carrying the disc id from the UID record.
        readDisc(404)
        assertEquals("E0040150ABCDE", waitFor { states.last() as? State.ShowCreateSensorDialogDialog }.sensorDiscId.value)
    }
}
