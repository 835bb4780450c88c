/*
 * Returns a function that yields the same captured renderer on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.pdf.PdfRenderer

internal fun RendererProvider(renderer: PdfRenderer): () -> PdfRenderer {
    return { renderer }
}
