package de.daldarel.profiberaterapp.scanner

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Event
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Request
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.State
import de.daldarel.profiberaterapp.scanner.services.ParcelableType
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.DisplayValue
import de.daldarel.profiberaterapp.util.RawValue
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 7: the home scanner tile opens the multi-scanner; its view model, as Koin creates it from
 * the screen's arguments, gets barcodes as the camera callback sends them. The Cortex licence
 * stays refused, so the ML Kit camera path is the one in use.
 */
@RunWith(RobolectricTestRunner::class)
class MultiScannerViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    private val scope = MainScope()
    private val states = CopyOnWriteArrayList<State>()

    @Before
    fun answer() {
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

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(states.toString(), condition())
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** Taps the home tile, then starts the scanner's view model from the pushed screen's arguments. */
    private fun openScanner(): FeedbackSystemViewModel<State, Event, Request> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val title = activity.getString(R.string.product_scanner_title)
        var tile: View? = activity.findViewById<View>(R.id.container).all().first { it is TextView && it.text.toString() == title }
        while (tile != null && !tile.hasOnClickListeners()) tile = tile.parent as? View
        tile!!.performClick()
        idleUntil { activity.supportFragmentManager.all().any { it is MultiScannerFragment } }
        val fragment = activity.supportFragmentManager.all().first { it is MultiScannerFragment }

        val viewModel = GlobalContext.get().get<FeedbackSystemViewModel<State, Event, Request>>(typed(MultiScannerViewModel::class)) {
            parametersOf(fragment.arguments)
        }
        scope.launch { viewModel.stateFlow.collect { states += it } }
        idleUntil { states.lastOrNull() is State.Show }
        assertFalse(states.last().data.isCortexLicenseActivated)
        return viewModel
    }

    private fun barcode(value: String, format: Barcode.BarcodeFormat) =
        Event.Ui.ProcessBarcode(Barcode(RawValue(value), DisplayValue(value), format))

    @Test
    fun scannedEanOpensItsProduct() {
        openScanner().eventHappened(barcode("4006381333931", Barcode.BarcodeFormat.FORMAT_EAN_13))

        idleUntil { states.last() is State.ScanResult }
        val result = states.last() as State.ScanResult
        assertEquals("Duebel UX", (result.scannerResult as ParcelableType.Product).productVariant.name)
        val push = result.navigationAction as NavigationAction.Push
        assertTrue(push.screen is FcScreen.ProductVariant)
    }

    @Test
    fun unknownEanIsReportedAndScanningGoesOn() {
        openScanner().eventHappened(barcode("4006381333948", Barcode.BarcodeFormat.FORMAT_EAN_13))

        idleUntil { states.size > 3 && states.last().let { it is State.Show && it.data.isProcessingBarcode } }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.barcode_product_not_found), ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requests.none { it.requestUrl!!.queryParameter("ids") != null })
    }

    @Test
    fun qrCodeThatIsNoProductIsIdentifiedAsAnUnprovisionedGateway() {
        openScanner().eventHappened(barcode("GW0012345678", Barcode.BarcodeFormat.FORMAT_QR_CODE))

        idleUntil { states.last() is State.Result<*> }
        val result = (states.last() as State.Result<*>).scannerResult.result as ParcelableType.SensorGatewayIdentification
        assertEquals("GW0012345678", result.gatewayId.value)
        assertTrue(result.sensorGatewayIdentification is CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway)
        assertEquals("GW0012", TestBackend.requests.mapNotNull { it.requestUrl!!.queryParameter("ids") }.first())
        assertTrue(TestBackend.requests.any { it.path!!.contains("/GW0012345678/identify") })
    }
}
