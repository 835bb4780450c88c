/*
 * Renders the bottom sheet contents for the edit-site screen and routes each sheet action to the
 * view model's event callback. Both taking and picking a picture become UpdatePicture events, and
 * deleting becomes DeletePicture. Opening image details and canceling the sheet both ask for the
 * sheet to close. All values come from the state captured at construction, so a new instance is
 * needed to show newer state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanCloseBottomSheet
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity

internal class SheetContentLayout(
    private val fragment: CdEditSiteFragment,
    private val bottomSheetState: ModalBottomSheetState,
    private val state: CdEditSiteViewModel.State,
    private val onEvent: (CdEditSiteViewModel.Event) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: ColumnScope) = with(fragment) {
        // The sheet's own layout state is a part of the screen data, separate from the site image
        // read below.
        val bottomSheetLayoutState = state.data.bottomSheetLayoutState
        SheetContent(
            bottomSheetState = bottomSheetState,
            state = bottomSheetLayoutState,
            onTakePictureClicked = { onEvent(CdEditSiteViewModel.Event.Ui.UpdatePicture(it)) },
            onGalleryImagePicked = { onEvent(CdEditSiteViewModel.Event.Ui.UpdatePicture(it)) },
            onImageDetailsClicked = {
                val medias = arrayOf<Media>(Media.Image(state.data.siteImageUri!!.toString()))
                MediaGalleryActivity.start(context, *medias)
                onEvent(CanCloseBottomSheet.CloseBottomSheet)
            },
            onDeletePictureClicked = { onEvent(CdEditSiteViewModel.Event.Ui.DeletePicture) },
            finishSheetCanceled = { onEvent(CanCloseBottomSheet.CloseBottomSheet) }
        )
    }
}
