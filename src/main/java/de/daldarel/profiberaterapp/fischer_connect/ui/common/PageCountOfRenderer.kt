/*
 * Lazily yields the renderer's page count, or 0 when the renderer is null.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.pdf.PdfRenderer

internal fun PageCountOfRenderer(renderer: PdfRenderer?): () -> Int {
    return { renderer?.pageCount ?: 0 }
}
