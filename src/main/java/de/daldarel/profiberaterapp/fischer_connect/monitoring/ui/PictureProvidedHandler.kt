package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

/**
 * Handle a user provided picture in the photo
 * picker
 */
internal class PictureProvidedHandler(
    private val onEvent: (CmEditSiteViewModel.Event) -> Unit)
    : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        // Wraps the picked URI unchanged in the event; the URI itself is not checked here.
        onEvent(CmEditSiteViewModel.Event.Ui.PictureProvided(uri))
    }
}
