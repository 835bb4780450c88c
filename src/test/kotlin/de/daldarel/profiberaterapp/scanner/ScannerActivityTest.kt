/*
 * Runs the product scanner end to end under Robolectric against TestBackend, whose replies each
 * test sets through answer(). In the first two tests a detection is handed straight to the
 * processor that the scanner left on TestDevices, and the test waits for the scanner to finish. It
 * then checks the scanner's result, either by giving that result to MainActivity or by reading the
 * extras of the result intent. The third test calls the product scanner's result service directly
 * and skips the activity. The server starts once for the class, and each test only replaces its
 * handler, which tearDown clears.
 */
package de.daldarel.profiberaterapp.scanner

import android.Manifest
import android.util.SparseArray
import android.view.View
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.karumi.dexter.Dexter
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.TestDevices
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The catalogue's scan button opens ScannerActivity as a product scanner; the barcode the
 * camera's detector would find goes through the scanner's Koin result service to the catalogue's EAN
 * search, and the activity's result opens the product.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerActivityTest {

    /**
     * TestBackend.start runs once before the first test of the class, so all three tests share one
     * server and differ only in the handler that answer() installs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * Clears the handler that answer() set, so a later test class does not get this class's
     * replies.
     */
    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Used both as the scanned barcode's value and as the filterGTIN value that the stub matches,
     * so a search for any other GTIN falls through to null.
     */
    private val ean = "4006381333931"

    /**
     * Picks replies by path: stories get an empty page so the start screen can load, and the
     * search replies only for filterGTIN == ean. With found = false, resultCount stays 1 but
     * records is empty, so the lookup has no ID to ask the catalog for.
     */
    private fun answer(found: Boolean) {
        TestBackend.answer = { req: RecordedRequest ->
            val path = req.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/search/v1/") && req.requestUrl!!.queryParameter("filterGTIN") == ean -> TestBackend.json(
                    """{"searchResult": {"paging": {"currentPage": 1, "pageCount": 1, "resultsPerPage": 10}, "groups": [],
                    "resultCount": 1, "records": [${if (found) """{"record": {"ID": "531897", "Type": "product"}}""" else ""}]}}"""
                )
                // 531897 is the ID in the found search record, so this reply is reached only after
                // the search result has been followed.
                path.startsWith("/catalog/v1/") && req.requestUrl!!.queryParameter("ids") == "531897" ->
                    TestBackend.json("""[{"ProductId": "531897", "ProductName": "Duebel UX"}]""")
                else -> null
            }
        }
    }

    /**
     * Play services barcode with the same ean as raw and display value, in EAN-13 format.
     */
    private val barcode = Barcode().apply { rawValue = ean; displayValue = ean; format = Barcode.EAN_13 }

    @Test
    fun scannedEanFromTheCatalogOpensItsProduct() {
        answer(found = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_catalog).performClick()
        // The scanner action exists only once the catalog tab shows, so waitFor polls for the view
        // before clicking it.
        waitFor { activity.findViewById<View>(R.id.action_scanner) }.performClick()

        // The intent of the scan button's startActivityForResult is kept, so the scanner is built
        // with its extras and its result can be given back for that same intent.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        // With CAMERA granted on the shadow application, the scanner's permission check passes
        // without a dialog.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric starts no activity: Dexter, which takes one request at a time, still waits for the permission
        // screen of an earlier test's request
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, started).setup().get()
        // Waiting for the scanner fragment means the detector's processor has been set before a
        // detection is fed to it.
        waitFor { ScreenProbe.shown<ScannerFragment<*>>(scanner) }
        // a camera frame: the detector hands what it found to the processor that the scanner set
        @Suppress("UNCHECKED_CAST")
        (TestDevices.processor as Detector.Processor<Barcode>).receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, barcode) }, Frame.Metadata(), true))
        // The scanner finishes once its result service has produced the product, and waitFor polls
        // until isFinishing is true.
        waitFor { scanner.takeIf { it.isFinishing } }

        // Robolectric delivers no result on its own, so the scanner's result code and intent are
        // handed to MainActivity as the result for the started intent.
        shadowOf(activity).receiveResult(started, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        waitFor { ScreenProbe.shown<ProductVariantFragment>(activity) }
        ScreenProbe.shownText(activity, "Duebel UX")
    }

    @Test
    fun aRotatedProductScannerStillReturnsTheProduct() {
        answer(found = true)
        // This test starts ScannerActivity without MainActivity, so the permission is granted on
        // the application itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Same Dexter reset as in the first test.
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val intent = ScannerActivity.createIntent(RuntimeEnvironment.getApplication(), ScannerActivity.ScannerType.SpecialScanner.ProductScanner())
        val controller = Robolectric.buildActivity(ScannerActivity::class.java, intent).setup()
        waitFor { ScreenProbe.shown<ScannerFragment<*>>(controller.get()) }
        // recreate() destroys the activity and builds it again from its saved state, as a rotation
        // does.
        val scanner = controller.recreate().get()
        waitFor { ScreenProbe.shown<ScannerFragment<*>>(scanner) }
        // If the activity added a new scanner fragment next to the restored one, this count would
        // be 2.
        assertEquals(1, scanner.supportFragmentManager.fragments.count { it is ScannerFragment<*> })
        @Suppress("UNCHECKED_CAST")
        (TestDevices.processor as Detector.Processor<Barcode>).receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, barcode) }, Frame.Metadata(), true))
        waitFor { scanner.takeIf { it.isFinishing } }

        // The product travels in the result intent under ProductVariant's simple class name as
        // key.
        assertTrue(shadowOf(scanner).resultIntent.hasExtra(ProductVariant::class.java.simpleName))
    }

    @Test
    fun unknownEanShowsNotFoundAndReturnsNoProduct() {
        answer(found = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // onResult suspends, hence runBlocking; its second component is not needed here.
        val (variant, _) = runBlocking { ScannerActivity.ScannerType.SpecialScanner.ProductScanner().scannerFragment().scannerResultService!!.onResult(barcode, activity) }

        assertNull(variant)
        assertEquals(activity.getString(R.string.barcode_product_not_found), ShadowToast.getTextOfLatestToast())
        // No catalog request carries ids, so the lookup stopped after the empty search.
        assertTrue(TestBackend.requests.none { it.requestUrl!!.queryParameter("ids") != null })
    }
}
