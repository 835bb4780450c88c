/*
 * Renders one PDF page into a new ARGB_8888 bitmap of the given size and publishes it through the
 * MutableState, so the observing UI can show it. The renderer and mutex come from provider
 * lambdas. The mutex serializes openPage and render calls on the shared renderer.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex

suspend fun renderPageJob(
    coroutineScope: CoroutineScope,
    width: Int,
    height: Int,
    pdfRenderer: () -> PdfRenderer,
    mutex: () -> Mutex,
    index: Int,
    bitmapDelegate: MutableState<Bitmap?>
) {
    val bitmap = Bitmap.createBitmap(
        width, height,
        Bitmap.Config.ARGB_8888
    )

    // Returns early if the scope is already cancelled, which leaves the state unchanged.
    if (!coroutineScope.isActive) { return }

    try {
            val renderer = pdfRenderer()
            val mOfRenderer = mutex()
            // The renderer is shared between pages, so only one page is rendered at a time
            mOfRenderer.lock()
            try {
                renderer.openPage(index).use { page ->
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            } finally {
                // The finally block releases the lock even if openPage or render throws, so other
                // pages waiting on the mutex are not blocked.
                mOfRenderer.unlock()
            }
            // The state is set only after a successful render and after the lock is released.
            bitmapDelegate.value = bitmap
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates to the caller. Other failures, such as an
        // out-of-range index, are only logged and leave the previous bitmap in place.
        throw e
    } catch (e: Exception) {
        Log.d("RenderPdf", e.toString())
    }

}
