package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.sync.Mutex
import java.io.File

/**
 * Every field defaults to null, so PdfResources() holds no file, descriptor or renderer.
 */
data class PdfResources(
    val tempFile: File? = null,
    val descriptor: ParcelFileDescriptor? = null,
    val pdfRenderer: PdfRenderer? = null
) {
    /** Guards the renderer: a page render and close() each hold it, since only one may use it. */
    val mutex: Mutex = Mutex()
}
