/*
 * Produces the lazy list content: one item per page, keyed by PageLabel and drawn by PdfPageItem.
 * The page count is read from the State each time this block runs, not when the builder is
 * created.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.sync.Mutex

internal fun PdfPageListBuilder(
    pageCountDelegate: State<Int>,
    pdfRenderer: PdfRenderer?,
    boxScope: BoxWithConstraintsScope,
    width: Int,
    height: Int,
    scrollState: LazyListState,
    mutex: Mutex
): LazyListScope.() -> Unit {
    return {
        items(
            count = pageCountDelegate.value,
            key = PageLabel(),
            itemContent = PdfPageItem(
                pdfRenderer = pdfRenderer,
                boxScope = boxScope,
                width = width,
                height = height,
                scrollState = scrollState,
                mutex = mutex
            )
        );
    }
}
