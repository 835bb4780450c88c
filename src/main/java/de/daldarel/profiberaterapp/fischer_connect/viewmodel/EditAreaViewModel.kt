/*
 * Drives the create-or-edit screen for one area of a site as a state machine: each State turns an
 * Event into the next State, getCommands emits the request that state needs, and getFeedback
 * reports closing or navigation. A Load state asks for the area, AreaLoaded moves to Edit, page
 * events rewrite the properties, and ResultRequested either moves to UpdateArea or closes. Every
 * state carries the same Data, directly or through a wrapped previousState, so edits survive
 * errors and detours.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import androidx.fragment.app.setFragmentResult
import dataprocessing.DataProcessingAgreement
import dataprocessing.DataProcessingHolder
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CreateObject
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Property
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateObject
import de.daldarel.profiberaterapp.fischer_connect.data.domain.pageStateOf
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageStateHolder
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toProperties
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.ModelElement
import de.pelnora.common.util.parcelableBundleOf
import kotlinx.parcelize.Parcelize

object EditAreaViewModel {
	sealed interface Event {
		data class PageableEvent(val event: PageEvent) : Event
	}
	
	sealed interface State : FeedbackReducer<State, Event, Command>, ModelElement, Parcelable {
		companion object {
			const val REQUEST_KEY = "OnFloorSaved"
		}
		val data: Data
		
		/**
		 * initialProperties defaults to properties, so a Data built without explicit properties
		 * starts with hasChanges false.
		 */
		@Parcelize
		data class Data(
			override val openMode: OpenMode,
			val siteId: SiteId,
			val siteName: Name,
			val areaId: AreaId = AreaId.UNDEFINED,
			val areaName: Name = Name(""),
			val properties: List<Property> = emptyList(),
			val initialProperties: List<Property> = properties
		) : ModelElement, Parcelable, DataProcessingHolder {
			/**
			 * List equality compares element by element in order, so reordering the same
			 * properties also counts as a change.
			 */
			override val hasChanges: Boolean get() = properties != initialProperties
		}
		
		@Parcelize
		data class Load(override val data: Data) : State
		@Parcelize
		data class Edit(
			override val data: Data,
			override val pageState: PageComponentViewModel.State.PageState
		) : State, PageStateHolder
		@Parcelize
		data class UpdateArea(
			override val data: Data,
			override val pageState: PageComponentViewModel.State.PageState
		) : State, PageStateHolder
		@Parcelize
		data class DeleteArea(
			override val data: Data,
			override val pageState: PageComponentViewModel.State.PageState
		) : State, PageStateHolder
		@Parcelize
		data class OnBackPressed(
			override val data: Data,
			override val pageState: PageComponentViewModel.State.PageState
		) : State, PageStateHolder
		
		@Parcelize
		data class ShowRequestError(val requestError: RequestErrorContent.SimpleRequestError, override val data: Data) : State
		
		@Parcelize
		data class Close(override val data: Data) : State
		/**
		 * Wrapper states keep the interrupted state in previousState and read their data from it.
		 */
		@Parcelize
		data class AcceptDataProcessingAgreement(val previousState: State) : State {
			override val data: Data get() = previousState.data
		}
		@Parcelize
		data class ProcessingAgreementDenied(val previousState: State) : State {
			override val data: Data get() = previousState.data
		}
		@Parcelize
		data class InvalidatedAccessToken(val previousState: State) : State {
			override val data: Data get() = previousState.data
		}
		@Parcelize
		data class UpdateRequired(override val data: Data) : State
		@Parcelize
		data class GoToRoot(override val data: Data) : State
		
		/**
		 * A ProcessingAgreementDenied state handles every event before the general dispatch. It
		 * hands the event to DenialEffect.reduce with three candidate states: the wrapped previous
		 * state, an AcceptDataProcessingAgreement around it, or Close.
		 */
		override fun reduce(event: Event): State {
			val state = this
			return if (state is State.ProcessingAgreementDenied) {
				DenialEffect.reduce(event,
					{ state.previousState },
					{ State.AcceptDataProcessingAgreement(state.previousState) },
					{ State.Close(state.data) }
				)
			} else when (event) {
				is RootEvent -> DenialEffect.dispatchRootEvent(
					event,
					state,
					State::reduce,
					State.GoToRoot(state.data),
					{ State.ProcessingAgreementDenied(state) }
				)
				is FailureEvent -> when (event) {
					is FailureEvent.AccessTokenInvalidated -> if (state is State.InvalidatedAccessToken) {
						// A second AccessTokenInvalidated while already in that state keeps that
						// state, so the two nest at most one level.
						state
					} else {
						State.InvalidatedAccessToken(state)
					}
					is FailureEvent.ProcessingAgreementRejected -> {
						// A rejected update is rewrapped as Edit, so returning to previousState
						// lands in Edit, which has no command, instead of UpdateArea, whose
						// getCommands yields Command.UpdateArea.
						if (state is State.UpdateArea) {
							State.ProcessingAgreementDenied(State.Edit(state.data, state.pageState))
						} else {
							State.ProcessingAgreementDenied(state)
						}
					}
					is FailureEvent.UpdateRequiredReceived -> State.UpdateRequired(state.data)
					is ErrorEvent -> State.ShowRequestError(RequestErrorContent.SimpleRequestError(message = event.message), state.data)
				}
				is AreaLoaded -> if (state is State.Load) {
					val area = event.area
					// The page state is built from the loaded area together with the site id held
					// in Data.
					val pageState = area.pageStateOf(state.data.siteId)
					// properties and initialProperties come from the same pages, so hasChanges is
					// false right after loading.
					State.Edit(
						data = state.data.copy(
							areaId = area.areaId,
							areaName = area.name,
							properties = area.pages.toProperties(),
							initialProperties = area.pages.toProperties()
						),
						pageState = pageState
					)
				} else if (state is State.Edit) {
					// A reload while editing keeps areaId but resets both lists to the server
					// copy, so unsaved edits are discarded and the change baseline moves.
					val area = event.area
					val pageState = area.pageStateOf(state.data.siteId)
					State.Edit(
						data = state.data.copy(
							areaName = area.name,
							properties = area.pages.toProperties(),
							initialProperties = area.pages.toProperties()
						),
						pageState = pageState
					)
				} else if (state is State.UpdateArea) {
					// An AreaLoaded that arrives while an update is in flight ends the screen.
					State.Close(state.data)
				}
				else state
				is CloseRequested -> if (state is State.Edit) {
					State.Close(state.data)
				} else if (state is State.UpdateArea) {
					State.Close(state.data)
				}
				else state
				is Event.PageableEvent -> if (state is State.Edit) {
					// Only properties follows the page state; initialProperties stays fixed, which
					// is what hasChanges compares against.
					val pageState = state.pageState.reduce(event.event)
					State.Edit(
						data = state.data.copy(
							properties = pageState.pageable.toProperties()
						), pageState = pageState
					)
				} else if (state is State.UpdateArea) {
					// Any page event that arrives during an update closes the screen.
					State.Close(state.data)
				}
				else state
				is ResultRequested -> if (state is State.Edit) {
					val fragment = event.fragment
					val requestKey = REQUEST_KEY
					// Bundle keyed by the simple class name of Data
					val result = parcelableBundleOf(state.data)
					// The result is posted under REQUEST_KEY before the branch, so the listener
					// receives Data even when nothing changed.
					fragment.setFragmentResult(requestKey, result)
					// For example, with initialProperties [a] and properties [a, b], the state
					// becomes UpdateArea and sends the update. With both lists [a], it closes at
					// once.
					if (state.data.hasChanges) {
						State.UpdateArea(data = state.data, pageState = state.pageState)
					} else {
						State.Close(data = state.data)
					}
				}
				else state
				is Done -> State.Close(state.data)
				is ProcessingAgreementAccepted -> {
					// From Edit, all three outcomes of DataProcessingAgreement.request lead to
					// UpdateArea with the same data or to Close.
					if (state is State.Edit) {
						DataProcessingAgreement.request(
							state.data,
							{ State.UpdateArea(state.data, state.pageState) },
							{ State.UpdateArea(state.data, state.pageState) },
							{ State.Close(state.data) }
						)
					} else if (state is State.InvalidatedAccessToken && state.previousState is State.Edit && state.previousState.data.hasChanges) {
						val data = state.previousState.data
						val pageState = state.previousState.pageState
						
						DataProcessingAgreement.request(
							data,
							{ State.UpdateArea(data = data, pageState = pageState) },
							{ State.UpdateArea(data = data, pageState = pageState) },
							{ State.Close(data) }
						)
					}
					else state
				}
				is BackPressed -> if (state is State.OnBackPressed) {
					DataProcessingAgreement.onBackPressed(
						state.data,
						{ State.UpdateArea(state.data, state.pageState) },
						{ State.Close(state.data) }
					)
				} else if (state is State.InvalidatedAccessToken) {
					// With an Edit behind the token failure, one onBackPressed outcome restores
					// that Edit. Any other wrapped state simply closes.
					if (state.previousState is State.Edit) {
						DataProcessingAgreement.onBackPressed(
							state.previousState.data,
							{ state.previousState },
							{ State.Close(state.data) }
						)
					} else {
						State.Close(state.data)
					}
				} else if (state is State.Edit && state.data.hasChanges) {
					// Unsaved edits ask first: OnBackPressed waits for a second BackPressed or
					// BackPressedCancelled.
					State.OnBackPressed(state.data, state.pageState)
				}
				else {
					// Back from Load, an unchanged Edit or any other state closes immediately.
					State.Close(state.data)
				}
				is BackPressedCancelled -> if (state is State.OnBackPressed) {
					// Cancelling the back confirmation returns to editing with data and page state
					// untouched.
					State.Edit(state.data, state.pageState)
				}
				else state
				is UpdateCancelled -> if (state is State.UpdateArea) {
					State.Close(state.data)
				} else state
				is Closed -> if (state is State.UpdateArea) {
					State.Close(state.data)
				} else state
			}
		}
		
		/**
		 * Only Close, InvalidatedAccessToken, UpdateRequired and GoToRoot produce feedback. Every
		 * other state returns null.
		 */
		override fun getFeedback(): Feedback? = when (this) {
			is State.Close -> Feedback.Close
			is State.Edit, is State.Load, is State.UpdateArea, is State.DeleteArea, is State.OnBackPressed,
			is State.AcceptDataProcessingAgreement, is State.ProcessingAgreementDenied, is State.ShowRequestError -> null
			is State.InvalidatedAccessToken -> FeedbackFactory.invalidatedAccessToken()
			is State.UpdateRequired -> FeedbackFactory.updateRequired()
			is State.GoToRoot -> Feedback.GoToRoot
		}
		
		/**
		 * Each state yields at most one command, wrapped in a set. States without a command yield
		 * an empty set.
		 */
		override fun getCommands(): Set<Command> {
			val state = this
			val command: Command? = when (state) {
				is State.Load -> {
					// Create mode sends CreateArea with an empty list, and Edit mode fetches the
					// existing area by site and area id.
					when (state.data.openMode) {
						is OpenMode.Create -> Command.CreateArea(state.data.siteId, createObject = CreateObject(listOf()))
						is OpenMode.Edit -> Command.EditArea(state.data.siteId, state.data.areaId)
					}
				}
				is State.AcceptDataProcessingAgreement -> DataProcessingCommand.AcceptAgreement
				is State.UpdateArea -> Command.UpdateArea(
					siteId = state.data.siteId,
					areaId = state.data.areaId,
					updateObject = UpdateObject(state.data.properties)
				)
				is State.DeleteArea -> Command.DeleteArea(state.data.siteId, state.data.areaId)
				is State.Edit, is State.Close, is State.ShowRequestError, is State.InvalidatedAccessToken,
				is State.GoToRoot, is State.OnBackPressed, is State.ProcessingAgreementDenied, is State.UpdateRequired -> null
			}
			command?.let {
				return setOf(it)
			}
			return setOf()
		}
	}
	
	/**
	 * Each Command carries the site id plus what its request needs: an area id, a create object or
	 * an update object.
	 */
	sealed interface Command : ModelElement {
		data class EditArea(
			val siteId: SiteId,
			val areaId: AreaId
		) : Command
		data class CreateArea(
			val siteId: SiteId,
			val createObject: CreateObject
		) : Command
		data class UpdateArea(
			val siteId: SiteId,
			val areaId: AreaId,
			val updateObject: UpdateObject
		) : Command
		data class DeleteArea(
			val siteId: SiteId,
			val areaId: AreaId
		) : Command
	}
}
