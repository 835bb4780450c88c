/*
 * Opens a PDF section item's document in `PdfActivity` from the given context, then closes the
 * bottom sheet. The URI comes from the item's `pdfUri()` extension.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import android.content.Context

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.pdfUri
import de.daldarel.profiberaterapp.util.compose.pdf.PdfActivity

class PdfItemOpenAction(private val context: Context, private val cdPdfItem: CmcdSectionItem.CdPdfItem, private val onDismissModalBottomSheet: () -> Unit) {
    operator fun invoke(){
        // The activity is started before the sheet is dismissed.
        PdfActivity.start(context, cdPdfItem.pdfUri())
        onDismissModalBottomSheet()
    }
}
