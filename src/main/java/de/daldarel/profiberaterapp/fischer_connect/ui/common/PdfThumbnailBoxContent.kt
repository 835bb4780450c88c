/*
 * Draws one PDF page as a thumbnail that fills the box width, and hands RenderPdf the uri string,
 * page index, pixel size, renderer and shared mutex once the observed resources hold a renderer.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.net.Uri
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.sync.Mutex
import kotlin.math.roundToInt
import kotlin.math.sqrt

internal class PdfThumbnailBoxContent(
    private val pdfResourcesState: State<PdfResources?>,
    private val uri: Uri,
    private val pageIndex: Int,
    private val mutex: Mutex
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val imageWidth = with(LocalDensity.current) {
            scope.maxWidth.toPx()
        }.roundToInt()
        // Height is the width times √2, the A-series page ratio: 200 px wide gives 282.84, rounded
        // to 283.
        val imageHeight = (imageWidth * sqrt(2f)).roundToInt()

        // Reading the state here means this content runs again when resources arrive. Until then
        // nothing is drawn.
        val resources = pdfResourcesState.value

        // Draw the pdf with its pdf renderer
        resources?.pdfRenderer?.let { pdfRenderer ->
            scope.RenderPdf(uri.toString(), pageIndex, imageWidth, imageHeight, { pdfRenderer }, { mutex })
        }
    }
}
