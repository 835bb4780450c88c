package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdFirestopPicturesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdEditFirestopDocumentViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        @Parcelize
        data class Edit(
            override val data: Data,
        ) : State

        /**
         * Title and subtitle each hold either a Title or a ResourceTitle; subtitle may be null.
         */
        @Parcelize
        data class EditAreaMap(
            override val data: Data,
            val title: ParcelableEither<Title, ResourceTitle>,
            val subtitle: ParcelableEither<Title, ResourceTitle>?,
        ) : State

        @Parcelize
        data class GoToRoot(
            override val data: Data,
        ) : State

        @Parcelize
        data class DiscardLocalChanges(
            override val data: Data,
        ) : State

        /**
         * A local picture is identified by its Uri; the remote variant uses a FirestopPictureId
         * instead.
         */
        @Parcelize
        data class DeleteLocalFirestopPicture(
            override val data: Data,
            val item: CdFirestopPicturesItem,
            val pictureUri: Uri,
        ) : State

        @Parcelize
        data class DeleteRemoteFirestopPicture(
            override val data: Data,
            val item: CdFirestopPicturesItem,
            val pictureId: FirestopPictureId,
        ) : State

    }
}
