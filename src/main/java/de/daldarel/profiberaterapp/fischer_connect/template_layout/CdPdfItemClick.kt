/*
 * Handles a tap on a PDF section item, choosing between attaching a file and acting on the one
 * already attached. Without a PDF it launches the picker filtered to the PDF MIME type. With one,
 * it passes a two-entry list to the bottom-sheet callback: a show action built from the item,
 * context and dismiss callback, and a delete action given the dismiss callback and the shared
 * dialog flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.bottom_sheet.ModalBottomSheetItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.pelnora.common.util.MimeType

class CdPdfItemClick(
    private val item: CmcdSectionItem.CdPdfItem,
    private val onModalBottomSheetItems: ((List<ModalBottomSheetItem>) -> Unit),
    private val labelShow: String,
    private val labelDelete: String,
    private val mediaPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val context: Context,
    private val onDismissModalBottomSheet: () -> Unit,
    private val showDeleteConfirmationDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        when {
            // A null value means no PDF is attached yet. The picked Uri comes back through the
            // launcher's own registered callback, not through this method.
            item.value == null -> {
                mediaPicker.launch(arrayOf(MimeType.Application.Pdf()))
            }

            else -> {
                onModalBottomSheetItems(
                    listOf(
                        ModalBottomSheetItem(
                            label = labelShow,
                            action = CdPdfItemShow(item, context, onDismissModalBottomSheet),
                        ),
                        ModalBottomSheetItem(
                            label = labelDelete,
                            action = CdPdfItemDeleteRequest(
                                onDismissModalBottomSheet,
                                showDeleteConfirmationDialog
                            ),
                        ),
                    )
                )
            }
        }
    }
}
