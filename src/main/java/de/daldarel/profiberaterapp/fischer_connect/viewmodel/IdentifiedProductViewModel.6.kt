package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProduct
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProductDocument
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.StateMachineElement
import kotlinx.parcelize.Parcelize

class IdentifiedProductViewModel {
    // Die State-Implementierungen sind Parcelable.

    sealed interface State : FeedbackReducer<State, Action, Effect>, StateMachineElement, Parcelable {

        @Parcelize
        data class EditAreaPlan(override val data: Data) : State

        @Parcelize
        data class DocumentAdded(override val data: Data) : State

        /**
         * Each delete state holds its target item, so the item is restored from the Parcel
         * together with the state.
         */
        @Parcelize
        data class DeleteIdentificationProduct(override val data: Data, val identifiedProduct: IdentifiedProduct) : State

        @Parcelize
        data class DeleteIdentificationProductDocument(override val data: Data, val identifiedProductDocument: IdentifiedProductDocument) : State

        /**
         * Picture number, title and notes are kept beside the document and are restored with it.
         */
        @Parcelize
        data class DeleteIdentificationProductDocumentPicture(override val data: Data, val identifiedProductDocument: IdentifiedProductDocument, val pictureNumber: PictureNumber, val title: Title, val notes: Notes) : State
    }
}
