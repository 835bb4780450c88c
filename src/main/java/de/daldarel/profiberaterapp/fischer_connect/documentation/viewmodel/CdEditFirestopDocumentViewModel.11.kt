package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdEditFirestopDocumentViewModel {

    // --------------------------------------------------------------------------#region------
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Every state carries the full Data, so switching states keeps the edited document.
         * Parcelize also requires RequestErrorContent to be parcelable.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : Parcelable, State

        /**
         * Holds the section item the picture belongs to. Like every property here, it must be
         * parcelable.
         */
        @Parcelize
        data class UploadFirestopPictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdFirestopPicturesItem,
        ) : Parcelable, State

        /**
         * The picture is either a FirestopPictureId or a Uri. Parcelize needs both sides to be
         * parcelable so this state can be saved and restored.
         */
        @Parcelize
        data class ShowOrDeleteFirestopPictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val picture: ParcelableEither<FirestopPictureId, Uri>,
        ) : Parcelable, State

        @Parcelize
        data class UpdateFirestopDocument(
            override val data: Data,
        ) : Parcelable, State

        @Parcelize
        data class UpdateRequired(
            override val data: Data,
        ) : Parcelable, State
    }

    // --------------------------------------------------------------------------#endregion----
}
