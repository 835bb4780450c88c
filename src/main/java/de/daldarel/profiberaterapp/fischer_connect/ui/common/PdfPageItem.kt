/*
 * Builds the content lambda for each lazy list item. For each index, it composes RenderPdf for
 * that page with the shared box scope, size and mutex. It draws nothing when the renderer is null.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.sync.Mutex

internal fun PdfPageItem(
    pdfRenderer: PdfRenderer?,
    boxScope: BoxWithConstraintsScope,
    width: Int,
    height: Int,
    scrollState: LazyListState,
    mutex: Mutex
): @Composable LazyItemScope.(Int) -> Unit {
    return { index ->
        if (pdfRenderer != null) {
            RenderPdf(
                boxScope = boxScope,
                contentDescription = "Page-$index",
                pageIndex = index,
                width = width,
                height = height,
                pdfRenderer = RendererProvider(pdfRenderer),
                mutex = MutexProvider(mutex),
                scrollState = remember(scrollState) { ScrollStateProvider(scrollState) },
            )
        }
    }
}
