/*
 * Models the screen for placing a marker on an area map as an immutable state machine. Each State
 * reduces an Event into a new State and carries the shared Data through every transition. UI
 * events place or abandon a marker only while the map is in its marker-setting mode. A data-side
 * request failure switches to an error state, and the MarkerSet and Close states signal navigation
 * back.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object EditAreaMapViewModel {
    sealed interface State
        : FeedbackSystemState<State, Event, Equatable>, Equatable {
        val data: Data

        // Returns an empty set, so no state asks the feedback system to run any request.
        override fun requests(): Set<Equatable> = setOf()

        // Only MarkerSet and Close navigate back, while Show and ShowRequestError keep the screen
        // open.
        override val navigationAction: NavigationAction?
            get() = when(this) {
                is Show -> null
                is MarkerSet -> NavigationAction.GoBack
                is ShowRequestError -> null
                is Close -> NavigationAction.GoBack
            }

        override fun reduce(event: Event): State {
            return when(event) {
                is Event.Data.RequestError -> {
                    // Keeps the current data so the map state survives the error, and a null
                    // exception message becomes an empty message string.
                    ShowRequestError(
                        data = data,
                        requestError = RequestErrorContent.SimpleRequestError(
                            title = RequestErrorTitle(value = "Request error"),
                            message = RequestErrorMessage(value = event.exception.message ?: "")
                        )
                    )
                }
                is Event.Ui.Close -> when(val areaMapState = data.areaMapState) {
                    is AreaMapState.SetMarker -> {
                        // Converts the map out of marker-setting mode with asShow before
                        // navigating back. In any other map state the event is ignored and the
                        // current state is returned unchanged.
                        Close(
                            data = data.copy(areaMapState = areaMapState.asShow())
                        )
                    }
                    else -> this
                }
                is Event.Ui.SetMarker -> when(val areaMapState = data.areaMapState) {
                    is AreaMapState.SetMarker -> {
                        // Replaces all existing markers with a single one: the requested marker,
                        // cast to Firestop and moved to the event's poi, with the map then
                        // switched to show mode. The cast throws if the requested marker is
                        // another kind.
                        MarkerSet(
                            data = data.copy(areaMapState = areaMapState.copy(
                                markers = listOf(
                                    (areaMapState.requestedMarker as AreaPlanMarker.Firestop).copy(planLocation = event.poi)
                                )
                            ).asShow())
                        )
                    }
                    else -> this
                }
            }
        }

        data class Show(override val data: Data) : State
        data class MarkerSet(override val data: Data) : State
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State

        data class Close(override val data: Data) : State

        // Marked Parcelable so it can be written to a Parcel, and the map state defaults to NoPlan
        // when none is given.
        @Parcelize
        data class Data(
            val title: ParcelableEither<Title, ResourceTitle>,
            val subtitle: ParcelableEither<Title, ResourceTitle>?,
            val areaMapState: AreaMapState = AreaMapState.NoPlan
        ) : Parcelable
    }

    sealed interface Event {
        sealed interface Ui : Event {
            data class SetMarker(val poi: CmcdPlanLocation) : Ui
            object Close : Ui
        }
        sealed interface Data: Event {
            /**
             * Carries the failure whose message becomes the error text shown by ShowRequestError.
             */
            data class RequestError(val exception: Exception) : Data
        }
    }
}
