package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media

/**
 * Opens the media gallery with the medias of the current state at the clicked index.
 */
class PortraitMediaClick(
    private val openMediaGallery: (List<Media>, Index) -> Unit,
    private val state: NgProductFamilyViewModel.State
) : (Index) -> Unit {

    override fun invoke(index: Index) {
        // The media list is read from state when the click happens, and the index is passed on
        // without a bounds check.
        openMediaGallery(state.data.medias, index)
    }
}
