package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// State variants of the view model: each carries the current data and, for some of them,
// a picture or a media payload; all of them can be written to a parcel.
class CmEditAssemblyProtocolViewModel {

    /**
     * Being sealed, a when over State that is used as an expression must handle every variant
     * listed here, so adding a variant forces each such branch to be updated.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class LoadSignatures(

            override val data: Data,

        ) : State

        @Parcelize
        data class SaveChanges(

            override val data: Data,

        ) : State

        @Parcelize
        data class SaveChangesDialog(

            override val data: Data,

        ) : State

        @Parcelize
        data class RequestAddPicture(

            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem,

        ) : State

        @Parcelize
        data class RequestAddPictures(

            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem,

        ) : State

        /**
         * Parcelize writes only constructor properties, so media and index must themselves be
         * parcelable types, or the build fails.
         */
        @Parcelize
        data class OpenMediaGallery(

            override val data: Data,
            val media: List<Media>,
            val index: Index,

        ) : State

    }

}
