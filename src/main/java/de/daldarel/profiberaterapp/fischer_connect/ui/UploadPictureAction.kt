/*
 * Packs a picture's MIME type and bytes into a Picture and sends it as an UploadPicture UI event.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui
import de.pelnora.common.util.MimeType

internal class UploadPictureAction(
    private val onEvent: (Event) -> Unit,
) : (MimeType, ByteArray) -> Unit {
    override fun invoke(
        mimeType: MimeType,
        bytes: ByteArray,
    ) {
        // Neither the type nor the size of the bytes is checked here, so an empty array is sent
        // like any other.
        onEvent(Ui.UploadPicture(Picture(mimeType, bytes)))
    }
}
