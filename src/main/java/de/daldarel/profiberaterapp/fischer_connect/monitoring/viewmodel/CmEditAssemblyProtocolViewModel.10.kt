package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class CmEditAssemblyProtocolViewModel {

    /**
     * Every state is Parcelable, so each variant must hold only parcelable fields.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Each variant carries the shared Data, so moving between request and error states keeps
         * it.
         */
        val data: Data

        // Picture Request / Display
        @Parcelize
        data class ShowOrDeletePictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem,
        ) : State

        /**
         * Unlike the single-picture request, this one also needs an index into the item's
         * pictures.
         */
        @Parcelize
        data class ShowOrDeletePicturesRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem,
            val index: Index,
        ) : State

        // Display Error
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State
    }

}
