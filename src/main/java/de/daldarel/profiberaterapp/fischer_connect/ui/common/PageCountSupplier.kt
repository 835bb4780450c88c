/*
 * Lazily yields the page count via pdfResources.pdfRenderer, or 0 if either is null.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

internal fun PageCountSupplier(pdfResources: PdfResources?): () -> Int {
    return { pdfResources?.pdfRenderer?.pageCount ?: 0 }
}
