/*
 * Opens a full-screen gallery of the firestop pictures when the state holds a picture request with
 * a chosen index, then clears that index; otherwise it dismisses the bottom sheet. The state is
 * captured when the action is built, so an instance acts on that state and not on any newer one.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.content.Context
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity

internal class OpenPictureGalleryAction(
    private val state: CdEditFirestopDocumentViewModel.State,
    private val context: Context,
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) : () -> Unit {

    override fun invoke() {
        val current = state
        // Both the request state and a non-null selected index are needed, because the index
        // becomes the gallery's starting position.
        if (current is CdEditFirestopDocumentViewModel.State.ShowOrDeleteFirestopPictureRequest && current.item.selectedIndex != null) {
            // Right values become strings through toString and Left values through toUrl, keeping
            // list order so the index still points at the same picture.
            val currentUrls: List<String> = current.item.values.map { value ->
                when (value) {
                    is ParcelableEither.Right -> value.value.toString()
                    is ParcelableEither.Left -> value.value.toUrl()
                }
            }
            val media = currentUrls.map { Media.Image(url = it) }
            MediaGalleryActivity.start(
                context,
                media.toTypedArray<Media>(),
                currentIndex = current.item.selectedIndex,
            )
                // Sends a copy with selectedIndex set to null, so the view model no longer holds a
                // chosen picture after the gallery opens.
                onEvent(
                    CdEditFirestopDocumentViewModel.Event.Ui.ResetPictureSelectedIndex(
                        item = current.item.copy(selectedIndex = null)
                    )
                )
        } else {
                onEvent(CdEditFirestopDocumentViewModel.Event.Ui.DismissBottomSheet)
            }
    }
}
