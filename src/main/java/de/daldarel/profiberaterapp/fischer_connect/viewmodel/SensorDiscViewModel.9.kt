package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class SensorDiscViewModel {
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every variant takes the shared data as its first property, so a state change can carry
         * the same data along.
         */
        override val data: Data

        /**
         * A [State] for displaying the sensor disc on the screen.
         */
        @Parcelize
        data class Show(override val data: Data) : State

        /**
         * A [State] for displaying the sensor disc tare value.
         *
         * @property mode The [SensorDiscCreationProcessViewModel.State.ReferenceMode] the tare value is set for.
         * @see SensorDiscCreationProcessViewModel.State.ReferenceMode
         */
        @Parcelize
        data class SetTareValue(
            override val data: Data,
            val mode: SensorDiscCreationProcessViewModel.State.ReferenceMode
        ) : State

        /**
         * A [State] for displaying an update required dialog.
         */
        @Parcelize
        data class UpdateRequired(override val data: Data) : State

        /**
         * A [State] for showing that a request failed.
         *
         * @property requestError The error content that is shown on the screen.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        /**
         * A [State] for displaying the sensor spotlights on the screen.
         */
        @Parcelize
        data class ShowSpotlights(override val data: Data) : State

        /**
         * A [State] for uploading a picture.
         *
         * @property picture The [Picture] that should be uploaded.
         */
        @Parcelize
        data class UploadPicture(
            override val data: Data,
            val picture: Picture
        ) : State
    }

}
