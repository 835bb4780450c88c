/*
 * Starts the media gallery activity with only the current site image in it, then closes the bottom
 * sheet through the given callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.content.Context
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity

/**
 * Open the image gallery for the current site image
 */
internal class OpenSiteImageGalleryAction(
    private val context: Context,
    private val state: CmEditSiteViewModel.State,
    private val onDismissBottomSheet: () -> Unit,)
    : () -> Unit {
    override fun invoke() {
        // The state must hold a site image URI. If it is null, the !! throws NullPointerException
        // before the gallery starts and before the sheet is dismissed.
        val siteImageUri = state.data.siteImageUri!!
        val medias = arrayOf<Media>(Media.Image(siteImageUri.toString()))
        MediaGalleryActivity.start(context, medias)
        onDismissBottomSheet()
    }
}
