package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

/**
 * Handle a user provided picture in the photo
 * picker
 */
internal class PictureProvidedHandlerAlt(
    private val onEvent: (CmEditSiteViewModel.Event) -> Unit)
    : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        // Sends the same event as PictureProvidedHandler, so either can serve as the picker
        // callback.
        onEvent(CmEditSiteViewModel.Event.Ui.PictureProvided(uri))
    }
}
