/*
 * Walks the signed-in app from the connect entry through a site, an area and its protocols tab to
 * the create-PDF action. It then checks that the PDF screen launched by that action actually
 * renders a page. Through @Config, the platform's PdfProcessor is replaced by a shadow. The shadow
 * learns the page count by scanning the downloaded bytes for page objects and records every
 * rendered page index in a shared list. `backend` serves each list and detail request along the
 * way and finally a two-page PDF. The test passes once page 0 appears in that list.
 */
package de.daldarel.profiberaterapp.util.compose.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfProcessor
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmAreasFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.AreaFragment
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream

/**
 * The PDF viewer, as construction monitoring opens it: a closed assembly protocol's PDF, fetched from the
 * PROFI API, is read and its pages drawn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfActivityTest.PageCountingPdfProcessor::class])
class PdfActivityTest {

    /** Android's PDF renderer is native: this one counts the document's page objects and paints each page white. */
    @Implements(PdfProcessor::class)
    class PageCountingPdfProcessor {
        /**
         * Set by `create`. It stays 0 until then, so `getNumPages` reports no pages for a
         * processor that was never created.
         */
        private var pages = 0

        /**
         * Reads the whole descriptor into memory and derives the page count from its text.
         */
        @Implementation
        fun create(input: ParcelFileDescriptor, params: LoadParams?) {
            // ISO-8859-1 maps every byte to exactly one char. Binary content therefore converts
            // without decoding errors, and the PDF keywords stay searchable.
            val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
            // The negative lookahead `(?!s)` skips `/Type /Pages`, the page tree node. For
            // `twoPages` this finds objects 2 and 3 and yields 2, not 3.
            pages = Regex("/Type\\s*/Page(?!s)").findAll(text).count()
        }

        @Implementation
        fun getNumPages() = pages

        /**
         * Every page reports the same fixed width, whatever its index.
         */
        @Implementation
        fun getPageWidth(page: Int) = 595

        /**
         * Every page reports the same fixed height, whatever its index.
         */
        @Implementation
        fun getPageHeight(page: Int) = 842

        @Implementation
        fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, renderFormFields: Boolean) {
            // Paints the whole bitmap white instead of drawing content, then records the index.
            // That record is the test's only evidence that rendering took place.
            bitmap.eraseColor(Color.WHITE)
            rendered += page
        }

        /**
         * Nothing native is held, so retaining, releasing and destroying have nothing to do.
         */
        @Implementation
        fun retainPage(page: Int) = Unit

        @Implementation
        fun releasePage(page: Int) = Unit

        @Implementation
        fun ensurePdfDestroyed() = Unit

        companion object {
            /**
             * Lives in the companion, so it is shared by all shadow instances and keeps entries
             * across tests. It is synchronized so that appends and the test's reads may come from
             * different threads.
             */
            val rendered: MutableList<Int> = java.util.Collections.synchronizedList(mutableListOf())
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * A minimal PDF text: one page tree object whose `/Kids` lists two Page objects. It has no
     * xref table, so only the regex in the shadow has to accept it.
     */
    private val twoPages = "%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n" +
        "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n"

    /**
     * Routes by path prefix. The trailing `?` ties a prefix to one exact endpoint, so `/cm/sites?`
     * does not also catch `/cm/sites/s1?`.
     */
    private fun backend(request: RecordedRequest): MockResponse? {
        val path = request.path.orEmpty()
        return when {
            // One site named Bridge with the OWNER role, which the sites list shows for tapping.
            path.startsWith("/profiapp/v1/cm/sites?") -> TestBackend.json(
                """{"siteCreationPermitted":true,"sites":[{"siteId":"s1","name":"Bridge","siteAddress":null,"hasPicture":false,
                "protocols":1,"gateways":0,"discs":0,"role":"OWNER","lastActivityAt":1,"lastActivityBy":"A"}]}"""
            )
            // Detail of site s1, reached by tapping Bridge.
            path.startsWith("/profiapp/v1/cm/sites/s1?") -> TestBackend.json(
                """{"siteId":"s1","name":"Bridge","sections":[],"siteAddress":null,"hasPicture":false,"role":"OWNER"}"""
            )
            // One area, Pier, inside the site.
            path.startsWith("/profiapp/v1/cm/areas?") -> TestBackend.json(
                """{"siteRole":"OWNER","areas":[{"id":"a1","name":"Pier","planId":null,"protocols":1,"gateways":0,"discs":0,
                "createdAt":1,"createdBy":"A","lastModifiedAt":2,"lastModifiedBy":"B"}]}"""
            )
            // Detail of area a1, reached by tapping Pier.
            path.startsWith("/profiapp/v1/cm/areas/a1?") -> TestBackend.json(
                """{"id":"a1","name":"Pier","siteName":"Bridge","planId":null,"siteRole":"OWNER","createdAt":1,"createdBy":"A",
                "lastModifiedAt":2,"lastModifiedBy":"B"}"""
            )
            // A single protocol p1 with `closed` set to true, the case this test covers.
            path.startsWith("/profiapp/v1/cd/protocols?areaId=a1") -> TestBackend.json(
                """{"siteRole":"OWNER","items":[{"id":"p1","name":"Anchor row","tag":"FisV","location":null,"closed":true,
                "lastModifiedBy":"A","lastModifiedAt":1}]}"""
            )
            // Area a1 has no discs and, in the next route, no gateways; each list still carries
            // `siteRole`.
            path.startsWith("/profiapp/v1/cm/discs?areaId=a1") -> TestBackend.json("""{"siteRole":"OWNER","items":[]}""")
            path.startsWith("/profiapp/v1/cm/gateways?areaId=a1") -> TestBackend.json(
                """{"siteRole":"OWNER","items":[],"units":{"temperature":"°C","force":"kN","length":"mm","torque":"Nm","percent":"%"}}"""
            )
            // An empty menu for creating protocols.
            path.startsWith("/profiapp/v1/cd/protocols/menu?") -> TestBackend.json("""{"title":"New","subTitle":"","items":[]}""")
            // The PDF download for p1, sent as `application/pdf` with the two-page body.
            path.startsWith("/profiapp/v1/cd/protocols/p1/pdf?") -> MockResponse().setHeader("Content-Type", "application/pdf").setBody(twoPages)
            else -> null
        }
    }

    @Test
    fun aClosedProtocolsPdfIsOpenedAndItsPagesDrawn() {
        TestBackend.answer = ::backend
        val activity = SignedInApp.launch(asAuthorize = true)
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.fc_fischer_connect)))
        ScreenProbe.tapNode(waitFor { ScreenProbe.shown<CmSitesFragment>(activity) }.requireView(), "Bridge")
        ScreenProbe.tapNode(waitFor { ScreenProbe.shown<CmAreasFragment>(activity) }.requireView(), "Pier")
        // The area view is kept because both the tab row and the PDF action are looked up inside
        // it. The protocols tab is the second Tab node, index 1. `getOrNull(1)` stays null until
        // both tabs exist, so `waitFor` keeps waiting.
        val area = waitFor { ScreenProbe.shown<AreaFragment>(activity) }.requireView()
        // the protocols tab
        waitFor { ScreenProbe.composeNodes(area).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }.getOrNull(1) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Taps the node labelled with the create-PDF string, which is expected to start
        // PdfActivity.
        ScreenProbe.tapNode(area, activity.getString(R.string.ab_create_pdf))

        // Takes the intent of the next activity started from the main activity.
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(PdfActivity::class.java.name, started.component!!.className)
        // Builds PdfActivity from that intent. Loading and rendering then run through the shadow.
        Robolectric.buildActivity(PdfActivity::class.java, started).setup()
        // Passes once page 0 is among the rendered indices.
        assertTrue(PageCountingPdfProcessor.rendered.toString(), ScreenProbe.idleUntil { 0 in PageCountingPdfProcessor.rendered })
    }
}
