package de.daldarel.profiberaterapp.util.compose.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfProcessor
import android.graphics.pdf.RenderParams
import android.net.Uri
import android.os.ParcelFileDescriptor
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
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
import java.io.File
import java.io.FileInputStream

/** The PDF viewer: the document of the uri it is started with is read and its pages drawn. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfActivityTest.PageCountingPdfProcessor::class])
class PdfActivityTest {

    /** Android's PDF renderer is native: this one counts the document's page objects and paints each page white. */
    @Implements(PdfProcessor::class)
    class PageCountingPdfProcessor {
        private var pages = 0

        @Implementation
        fun create(input: ParcelFileDescriptor, params: LoadParams?) {
            val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
            pages = Regex("/Type\\s*/Page(?!s)").findAll(text).count()
        }

        @Implementation
        fun getNumPages() = pages

        @Implementation
        fun getPageWidth(page: Int) = 595

        @Implementation
        fun getPageHeight(page: Int) = 842

        @Implementation
        fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, renderFormFields: Boolean) {
            bitmap.eraseColor(Color.WHITE)
            rendered += page
        }

        @Implementation
        fun retainPage(page: Int) = Unit

        @Implementation
        fun releasePage(page: Int) = Unit

        @Implementation
        fun ensurePdfDestroyed() = Unit

        companion object {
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

    @Test
    fun theDocumentOfTheUriIsOpenedAndItsPagesDrawn() {
        val pdf = File.createTempFile("plan", ".pdf").apply {
            writeText("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n" +
                "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n")
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PdfActivity.start(main, Uri.fromFile(pdf))
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PdfActivity::class.java.name, started.component!!.className)

        Robolectric.buildActivity(PdfActivity::class.java, started).setup()
        assertTrue(PageCountingPdfProcessor.rendered.toString(), ScreenProbe.idleUntil { 0 in PageCountingPdfProcessor.rendered })
    }
}
