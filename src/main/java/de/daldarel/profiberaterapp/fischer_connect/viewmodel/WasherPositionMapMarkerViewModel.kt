/*
 * Models the washer-position marker screen as an immutable state machine. Each State subtype
 * forwards reduce, feedback and subscribedEvents to the shared StateHelpers functions, so all
 * transitions live in one place. An incoming Marker goes through reduceState, which returns the
 * next State. feedbackFor then maps that state to a navigation Feedback, and subscribedEvents
 * names the outgoing Events to emit, such as a SaveMarkerPosition request. Data holds the edited
 * map plus a snapshot that defaults to the starting map, and comparing the two decides whether a
 * save is needed.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.Uid
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addWasherMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.findPoi
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.ClassEquality
import de.pelnora.common.util.EqualityContract
import kotlinx.parcelize.Parcelize

object WasherPositionMapMarkerViewModel {

	/**
	 * Outgoing requests that a state hands to its host; SaveMarkerPosition carries everything
	 * needed to store the washer's map position.
	 */
	sealed interface Event : EqualityContract {
		data class SaveMarkerPosition(
			val siteId: SiteId,
			val areaId: AreaId,
			val uid: Uid,
			val poi: Poi?,
			val name: Name?,
		) : Event
	}

	sealed interface Marker {}

	sealed interface State : FeedbackReducer<State, Marker, Event>, EqualityContract,
		Parcelable {
		val data: Data

		object StateHelpers {
			/**
			 * Only GoToRoot, Close, InvalidatedAccessToken and UpdateRequired produce feedback.
			 * The when is exhaustive over the sealed State, so a new state must be placed here.
			 */
			fun feedbackFor(state: State): Feedback? =
				when (state) {
					is GoToRoot -> Feedback.GoToRoot

					is Close -> Feedback.Close

					is Show, is ShowRequestError,
					is SaveChanges, is AcceptDataProcessingAgreement,
					is ProcessingAgreementDenied -> null

					is InvalidatedAccessToken ->
						FeedbackFactory.invalidatedAccessToken()

					is UpdateRequired ->
						FeedbackFactory.updateRequired()
				}

			/**
			 * ProcessingAgreementDenied is checked before anything else, so while denied every
			 * event goes to dispatchWhenDenied. Going back reopens the agreement over the state
			 * that was active before the denial, closing the app leads to GoToRoot, and anything
			 * else leaves the state unchanged.
			 */
			fun reduceState(state: State, event: Marker): State =
				if (state is ProcessingAgreementDenied) {
					dispatchWhenDenied(
						event,
						onGoBack = { AcceptDataProcessingAgreement(state.previousState) },
						onCloseApp = { GoToRoot },
						onIgnored = { state }
					)
				} else {
					// For root events, waiting-for-input toggles the agreement prompt: an
					// AcceptDataProcessingAgreement unwraps to its previousState, and any other
					// state gets wrapped. A back request unwraps the agreement or
					// invalidated-token wrapper in the same way, and otherwise falls back to Show
					// with the current data.
					when (event) {
						is RootEvent -> dispatchRootEvent(
							rootEvent = event,
							state = state,
							onWaitingForUserInput = { if (it is AcceptDataProcessingAgreement) it.previousState else AcceptDataProcessingAgreement(it) },
							onCloseApp = GoToRoot,
							onBackRequest = { if (it is AcceptDataProcessingAgreement) it.previousState else if (it is InvalidatedAccessToken) it.previousState else Show(state.data) },
						)

						is AgreementEvent ->
							when (event) {
								is AgreementEvent.AccessTokenInvalidated ->
									if (state is InvalidatedAccessToken) state else InvalidatedAccessToken(
										state,
									)

								is AgreementEvent.ProcessingAgreementRejected ->
									ProcessingAgreementDenied(state)

								is AgreementEvent.UpdateRequiredReceived ->
									UpdateRequired

								is ErrorEvent ->
									ShowRequestError(
										state.data,
										RequestErrorContent.SimpleRequestError(message = event.message),
									)
							}

						is MarkerAction ->
							when (event) {
								is MarkerAction.CloseMarker ->
									if (state is Show) Close(state.data) else state

								is MarkerAction.MarkerMoved ->
									if (state is Show) {
										// Only Show accepts a moved marker, and other states
										// ignore it. The map gets a Washer marker with the event's
										// number while areaMapStateCopy is kept. hasAreaMapChanged
										// therefore turns true once addWasherMarker returns a map
										// unequal to the snapshot.
										val data = state.data.copy(
											areaMapState = addWasherMarker(
												state.data.areaMapState,
												AreaPlanMarker.Washer(washerNumber = event.washerNumber),
											),
										)
										// state is smart-cast to Show here, so copy keeps the Show
										// type.
										state.copy(data = data)
									} else state

								is MarkerAction.ShowMarker ->
									Show(state.data)
							}

						is SaveRequest ->
							if ( state.data.hasAreaMapChanged() )
								// A save is only requested when the edited map differs from the
								// snapshot; an unchanged map closes directly.
								SaveChanges(state.data, state.data.poi, state.data.name)
							else
								Close(state.data)

						is CancelRequest -> Close(state.data)
					}
				}

			/**
			 * Only SaveChanges and AcceptDataProcessingAgreement subscribe to anything.
			 * SaveChanges yields exactly one SaveMarkerPosition, and the agreement prompt listens
			 * for RootEventNotifier.DenialEffect.
			 */
			fun subscribedEvents(state: State): Set<Event> =
				when (state) {
					is SaveChanges -> state.asSaveMarkers()
					is AcceptDataProcessingAgreement -> setOf(RootEventNotifier.DenialEffect)

					is Show, is ShowRequestError, is GoToRoot, is Close,
					is ProcessingAgreementDenied, is InvalidatedAccessToken, is UpdateRequired -> setOf()
				}
		}

		@Parcelize
		data class Show(override val data: Data) : State, Parcelable {
			/**
			 * Each state delegates to StateHelpers, so changing a transition means editing the
			 * helpers, not the state classes.
			 */
			override fun reduce(event: Marker): State = StateHelpers.reduceState(this, event)
			override fun feedback(): Feedback? = StateHelpers.feedbackFor(this)
			override fun subscribedEvents(): Set<Event> = StateHelpers.subscribedEvents(this)
		}

		@Parcelize
		data class ShowRequestError(
			override val data: Data,
			val requestError: RequestErrorContent,
		) : State, Parcelable {
			override fun reduce(event: Marker): State = StateHelpers.reduceState(this, event)
			override fun feedback(): Feedback? = StateHelpers.feedbackFor(this)
			override fun subscribedEvents(): Set<Event> = StateHelpers.subscribedEvents(this)
		}

		@Parcelize
		data class Close(override val data: Data) : State, EqualityContract by ClassEquality(Close::class) {
			override fun reduce(event: Marker): State = StateHelpers.reduceState(this, event)
			override fun feedback(): Feedback? = StateHelpers.feedbackFor(this)
			override fun subscribedEvents(): Set<Event> = StateHelpers.subscribedEvents(this)
		}

		@Parcelize
		data class SaveChanges(
			override val data: Data,
			val poi: Poi?,
			val name: Name?,
		) : State {
			override fun reduce(event: Marker): State = StateHelpers.reduceState(this, event)
			override fun feedback(): Feedback? = StateHelpers.feedbackFor(this)
			override fun subscribedEvents(): Set<Event> = StateHelpers.subscribedEvents(this)

			/**
			 * The poi is read from the edited areaMapState via findPoi rather than from data.poi
			 * or this state's poi field, and the name comes from data.
			 */
			fun asSaveMarkers(): Set<Event.SaveMarkerPosition> =
				setOf(Event.SaveMarkerPosition(data.siteId, data.areaId, data.uid, data.areaMapState.findPoi(), data.name))
		}

		@Parcelize
		data class Data(
			val siteId: SiteId,
			val areaId: AreaId,
			val uid: Uid,
			val poi: Poi?,
			val name: Name?,
			val areaMapState: AreaMapState,
			val areaMapStateCopy: AreaMapState = areaMapState,
		) : Parcelable {
			/**
			 * Plain equality check between the edited map and its snapshot. For example, Data
			 * built with only areaMapState reports false until a MarkerMoved replaces areaMapState
			 * with a different map.
			 */
			fun hasAreaMapChanged(): Boolean = areaMapState != areaMapStateCopy

			companion object {
				// Stand-in data for states that carry none of their own
				val MOCK: Data = Data(
					siteId = SiteId.UNDEFINED,
					areaId = AreaId.UNDEFINED,
					uid = Uid("none"),
					poi = null,
					name = null,
					areaMapState = AreaMapState.NoPlan,
				)
			}
		}

		@Parcelize
		object GoToRoot : State, EqualityContract by ClassEquality(GoToRoot::class) {
			/**
			 * Carries no data of its own and returns the shared Data.MOCK.
			 */
			override val data: Data get() = Data.MOCK

			override fun reduce(event: Marker): State =
				StateHelpers.reduceState(this, event)

			override fun feedback(): Feedback? =
				StateHelpers.feedbackFor(this)

			override fun subscribedEvents(): Set<Event> =
				StateHelpers.subscribedEvents(this)
		}

		@Parcelize
		data class InvalidatedAccessToken(
			val previousState: State
		) : State {
			/**
			 * Reads through to the wrapped state, so nested wrappers resolve to the innermost
			 * state's data.
			 */
			override val data: Data get() = previousState.data

			override fun reduce(event: Marker): State =
				StateHelpers.reduceState(this, event)

			override fun feedback(): Feedback? =
				StateHelpers.feedbackFor(this)

			override fun subscribedEvents(): Set<Event> =
				StateHelpers.subscribedEvents(this)
		}

		@Parcelize
		object UpdateRequired : State, EqualityContract by ClassEquality(UpdateRequired::class) {
			override val data: Data get() = Data.MOCK

			override fun reduce(event: Marker): State =
				StateHelpers.reduceState(this, event)

			override fun feedback(): Feedback? =
				StateHelpers.feedbackFor(this)

			override fun subscribedEvents(): Set<Event> =
				StateHelpers.subscribedEvents(this)
		}

		@Parcelize
		data class ProcessingAgreementDenied(val previousState: State) : State {
			override val data: Data get() = previousState.data

			override fun reduce(event: Marker): State =
				StateHelpers.reduceState(this, event)

			override fun feedback(): Feedback? =
				StateHelpers.feedbackFor(this)

			override fun subscribedEvents(): Set<Event> =
				StateHelpers.subscribedEvents(this)
		}

		@Parcelize
		data class AcceptDataProcessingAgreement(val previousState: State) : State {
			override val data: Data get() = previousState.data

			override fun reduce(event: Marker): State =
				StateHelpers.reduceState(this, event)

			override fun feedback(): Feedback? =
				StateHelpers.feedbackFor(this)

			override fun subscribedEvents(): Set<Event> =
				StateHelpers.subscribedEvents(this)
		}
	}
}
