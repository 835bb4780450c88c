/*
 * Sends the same UploadPicture event as UploadPictureAction, built the same way from MIME type and
 * bytes.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui
import de.pelnora.common.util.MimeType

internal class UploadPictureAlternateAction(
    private val onEvent: (Event) -> Unit,
) : (MimeType, ByteArray) -> Unit {
    override fun invoke(
        mimeType: MimeType,
        bytes: ByteArray,
    ) {
        // Callers get the same event from this class and UploadPictureAction, so the view model
        // cannot tell them apart.
        onEvent(Ui.UploadPicture(Picture(mimeType, bytes)))
    }
}
