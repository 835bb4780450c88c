/*
 * Fills a lazy list with one item per PDF page. Each item is keyed by its index and rendered at a
 * fixed width and height with the shared renderer, mutex and list scroll state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.sync.Mutex

internal class PdfViewerPageList(
    private val pageCountState: State<Int>,
    private val pdfResources: PdfResources?,
    private val boxScope: BoxWithConstraintsScope,
    private val width: Int,
    private val height: Int,
    private val scrollState: LazyListState,
    private val mutex: Mutex
) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        // list the pages out individually
        scope.items(
            count = pageCountState.value,
            key = { index -> "Page-$index" }
        ) { index ->
            pdfResources?.pdfRenderer?.let { pdfRenderer ->
                val scroller = remember(scrollState) { { scrollState } }
                boxScope.RenderPdf("Page-0", index, width, height, { pdfRenderer }, { mutex }, scroller)
            }
        }
    }
}
