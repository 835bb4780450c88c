/*
 * Two extension helpers for the firestop document editing view model. One applies a transformation
 * to the view-model state only while it is in the Edit case. The other turns a label's sections
 * into a map of printable parameter values keyed by parameter id.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.pelnora.common.util.extensions.exhaustive

// Applies [yes] only to the Edit state; every other state is returned unchanged.
fun CdEditFirestopDocumentViewModel.State.isEdit(
    yes: (CdEditFirestopDocumentViewModel.State.Edit) -> CdEditFirestopDocumentViewModel.State,
): CdEditFirestopDocumentViewModel.State {
    // Each state is named here instead of being covered by an else branch, so adding a state means
    // this list has to be revisited.
    return when (this) {
        is CdEditFirestopDocumentViewModel.State.Edit -> yes(this)
        is CdEditFirestopDocumentViewModel.State.CreateFirestopDocument,
        is CdEditFirestopDocumentViewModel.State.UpdateFirestopDocument,
        is CdEditFirestopDocumentViewModel.State.SelectFirestopProduct,
        is CdEditFirestopDocumentViewModel.State.UploadFirestopPictureRequest,
        is CdEditFirestopDocumentViewModel.State.ShowOrDeleteFirestopPictureRequest,
        is CdEditFirestopDocumentViewModel.State.ConfirmFirestopPictureDeletion,
        is CdEditFirestopDocumentViewModel.State.Close,
        is CdEditFirestopDocumentViewModel.State.Load,
        is CdEditFirestopDocumentViewModel.State.ShowRequestError,
        is CdEditFirestopDocumentViewModel.State.DiscardLocalChanges,
        is CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement,
        is CdEditFirestopDocumentViewModel.State.ProcessingAgreementDenied,
        is CdEditFirestopDocumentViewModel.State.PrintLabel,
        is CdEditFirestopDocumentViewModel.State.GoToRoot,
        is CdEditFirestopDocumentViewModel.State.UpdateRequired,
        is CdEditFirestopDocumentViewModel.State.InvalidatedAccessToken,
        is CdEditFirestopDocumentViewModel.State.ChangesNotSavedDialog,
        is CdEditFirestopDocumentViewModel.State.DeleteFirestopProductRequest,
        is CdEditFirestopDocumentViewModel.State.DeleteLocalFirestopPicture,
        is CdEditFirestopDocumentViewModel.State.DeleteRemoteFirestopPicture,
        is CdEditFirestopDocumentViewModel.State.EditAreaMap -> this
    }.exhaustive()
}

/**
 * Keeps only parameter items whose printable flag is exactly true, so items with a null flag are
 * left out.
 */
fun CdFirestopLabel.printableProperties(): Map<String, String> {
    return sections
        .filterIsInstance<CmcdSectionItem.CmcdParameterItem>()
        .filter { it.printable?.value == true }
        .associate {
            // The map is keyed by id.value, and because associate keeps the last pair for a key, a
            // duplicate id keeps only the value of its later item.
            it.id.value to when (val value = it.value) {
                // A null or empty value becomes a single space, so a parameter with value "" maps
                // to " " and every entry holds a non-empty string.
                null, "" -> " "
                else -> value
            }
        }
}
