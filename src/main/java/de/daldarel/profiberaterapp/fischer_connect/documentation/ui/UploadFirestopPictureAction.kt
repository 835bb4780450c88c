/*
 * Takes the Uri of a chosen picture and forwards it in an upload event to the view model; the Uri
 * is passed on as given, with no check here.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel

private class UploadFirestopPictureAction(
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        onEvent(
            CdEditFirestopDocumentViewModel.Event.Ui.UploadFirestopPicture(
                uri = uri,
            )
        )
    }
}
