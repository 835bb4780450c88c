/*
 * Halves an index with integer division, so both 4 and 5 give 2.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

internal object PdfViewerHalfIndex : (Int) -> Int {
    override fun invoke(index: Int): Int = index / 2
}
