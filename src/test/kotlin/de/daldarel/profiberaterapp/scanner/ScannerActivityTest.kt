package de.daldarel.profiberaterapp.scanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.vision.barcode.Barcode
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.util.extensions.put
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/**
 * Job 6: the catalogue's scan button opens ScannerActivity as a product scanner; the barcode the
 * camera would detect goes through the scanner's Koin result service to the catalogue's EAN search,
 * and the activity's result opens the product.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    private val ean = "4006381333931"

    private fun answer(found: Boolean) {
        TestBackend.answer = { req: RecordedRequest ->
            val path = req.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/search/v1/") && req.requestUrl!!.queryParameter("filterGTIN") == ean -> TestBackend.json(
                    """{"searchResult": {"paging": {"currentPage": 1, "pageCount": 1, "resultsPerPage": 10}, "groups": [],
                    "resultCount": 1, "records": [${if (found) """{"record": {"ID": "531897", "Type": "product"}}""" else ""}]}}"""
                )
                path.startsWith("/catalog/v1/") && req.requestUrl!!.queryParameter("ids") == "531897" ->
                    TestBackend.json("""[{"ProductId": "531897", "ProductName": "Duebel UX"}]""")
                else -> null
            }
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun scan(activity: Activity, scannerType: ScannerActivity.ScannerType) = runBlocking {
        val barcode = Barcode().apply { rawValue = ean; displayValue = ean; format = Barcode.EAN_13 }
        scannerType.scannerFragment().scannerResultService!!.onResult(barcode, activity)
    }

    @Test
    fun scannedEanFromTheCatalogOpensItsProduct() {
        answer(found = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.changeTab(R.id.navigation_catalog)
        idleUntil { activity.supportFragmentManager.all().any { it is CatalogRootFragment && it.isResumed } }
        val catalog = activity.supportFragmentManager.all().first { it is CatalogRootFragment }

        catalog.onOptionsItemSelected(RoboMenuItem(R.id.action_scanner))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ScannerActivity::class.java.name, started.component!!.className)
        @Suppress("DEPRECATION")
        val scannerType = started.getParcelableExtra<ScannerActivity.ScannerType>("ScannerType")!!
        assertTrue(scannerType is ScannerActivity.ScannerType.SpecialScanner.ProductScanner)

        val (variant, variantClass) = scan(activity, scannerType)
        assertEquals("Duebel UX", variant!!.name)

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().apply { put(variant, variantClass) })
        idleUntil { activity.supportFragmentManager.all().any { it is ProductVariantFragment } }
        assertNotNull("ScannerActivity is declared", activity.packageManager.resolveActivity(started, 0))
    }

    @Test
    fun unknownEanShowsNotFoundAndReturnsNoProduct() {
        answer(found = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val (variant, _) = scan(activity, ScannerActivity.ScannerType.SpecialScanner.ProductScanner())

        assertNull(variant)
        assertEquals(activity.getString(R.string.barcode_product_not_found), ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requests.none { it.requestUrl!!.queryParameter("ids") != null })
    }
}
