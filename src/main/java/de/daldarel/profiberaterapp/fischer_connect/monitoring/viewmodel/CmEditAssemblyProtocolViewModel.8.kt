package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CmEditAssemblyProtocolViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class Load(override val data: Data) : State

        @Parcelize
        data class EditMarker(override val data: Data) : State

        @Parcelize
        data class Edit(override val data: Data) : State

        /**
         * No index here, because the target is a single CdPictureItem rather than one picture
         * inside a CdPicturesItem.
         */
        @Parcelize
        data class DeletePictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem
        ) : State

        @Parcelize
        data class DeletePicturesRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem, // item to delete picture from
            val index: Index // index of picture in item
        ) : State

        /**
         * Holds the same item and index as DeletePicturesRequest; only the state type separates
         * confirmation from request.
         */
        @Parcelize
        data class DeletePicturesConfirmed(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem, // item to delete picture from
            val index: Index // index of picture in item
        ) : State
    }

}
