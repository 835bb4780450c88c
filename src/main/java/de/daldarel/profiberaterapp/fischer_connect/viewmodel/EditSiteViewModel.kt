/*
 * Models the screen that creates or edits a site as an immutable state machine. Each State reduces
 * an incoming Event to the next State, and from that new State derives an optional Feedback for
 * navigation and a set of Commands for loading, saving, deleting or changing the picture. Every
 * concrete state hands all three operations to the private StateReducers object, so the whole
 * transition table lives in one place. A shared Data record is passed from state to state through
 * copy calls and holds both the current values and the values first loaded; comparing them decides
 * whether a save sends an update. Error and agreement states wrap the state they interrupted, so
 * the reducer can later resume it or act on its data.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.setFragmentResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Property
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateObject
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toPageState
import de.daldarel.profiberaterapp.fischer_connect.data.service.siteImageUriOf
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageStateHolder
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toProperties
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.PageComponentViewModel.State.PageState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.bundleOfParcelables
import editing.EditableData
import editing.dispatchBack
import editing.dispatchDelete
import kotlinx.parcelize.Parcelize

object EditSiteViewModel {

    /**
     * Contract for every screen state: reduce gives the next state, feedback gives a navigation
     * signal or null, and commands gives the side effects to run. States are Parcelable, so the
     * current one can be saved and restored together with its Data.
     */
    sealed interface State : FeedbackReducer<State, Event, Command>, Equatable, Parcelable {
        companion object {
            /**
             * Key under which a save publishes the current Data as a fragment result; a listener
             * registered on the same key receives it.
             */
            const val REQUEST_KEY = "OnBuildingSaved"
        }

        /**
         * Every state exposes Data; the wrapper states read it from the state they wrap.
         */
        val data: Data

        /**
         * openMode decides in commandsFor whether a Load state creates a site or fetches an
         * existing one. The two initial fields keep the values as first loaded and are only set
         * when a LoadedSiteEvent arrives.
         */
        @Parcelize
        data class Data(
            override val openMode: OpenMode,
            val siteId: SiteId = SiteId.UNDEFINED,
            val siteName: Name = Name(""),
            val siteImageUri: Uri? = null,
            val properties: List<Property> = emptyList(),
            val initialSiteImageUri: Uri? = null,
            val initialProperties: List<Property> = emptyList(),
        ) : Equatable, Parcelable, EditableData {

            /**
             * Only properties and the image URI count, so renaming alone never marks changes.
             * Lists compare element by element. Example: identical property lists, initial URI X
             * and current URI null after a picture upload started gives true. Equal lists and
             * equal URIs give false.
             */
            override val hasChanges: Boolean
                get() = properties != initialProperties || siteImageUri != initialSiteImageUri
        }

        /**
         * Entry state: its command creates or fetches the site, and it becomes Edit once a
         * LoadedSiteEvent arrives.
         */
        @Parcelize
        data class Load(override val data: Data) : State {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Main interactive state. It is the only state that accepts page edits and opens the
         * bottom sheet, and the only one from which a delete or a save can start work directly.
         */
        @Parcelize
        data class Edit(
            override val data: Data,
            override val pageState: PageState,
        ) : State, PageStateHolder {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Reached through delete dispatch. A BackEvent then decides between deleting and closing,
         * and a ReturnEvent goes back to Edit with data and page state unchanged.
         */
        @Parcelize
        data class OnBackPressed(
            override val data: Data,
            override val pageState: PageState,
        ) : State, PageStateHolder {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Its command sends the current properties as an update. Only events handled for every
         * state, such as errors, close, cancel or save, move it on.
         */
        @Parcelize
        data class UpdateSite(
            override val data: Data,
            override val pageState: PageState,
        ) : State, PageStateHolder {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Holds an error message for display. It produces no feedback and no commands.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Its command deletes the site with the id from Data.
         */
        @Parcelize
        data class DeleteSite(
            override val data: Data,
            override val pageState: PageState,
        ) : State, PageStateHolder {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Its feedback reports Feedback.Close. Incoming events are still reduced like in any other
         * state.
         */
        @Parcelize
        data class Close(override val data: Data) : State {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Its feedback comes from updateRequired().
         */
        @Parcelize
        data class UpdateRequired(override val data: Data) : State {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Its feedback reports Feedback.GoToRoot.
         */
        @Parcelize
        data class GoToRoot(override val data: Data) : State {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Wraps the interrupted state. SaveEvent, DeleteEvent and BackEvent look inside it, so an
         * Edit underneath can still be saved, deleted or left. Its feedback comes from
         * invalidatedAccessToken().
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            /**
             * Reads from the wrapped state, so nested wrappers return the innermost Data.
             */
            override val data: Data
                get() = previousState.data

            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Its command accepts the agreement. The interrupted state is kept so that a later
         * transition can return to it.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data
                get() = previousState.data

            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * The only state with its own dispatch: every event goes through dispatchDenied. That call
         * can choose between retrying acceptance for the wrapped state, going to root, or
         * restoring the wrapped state.
         */
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data
                get() = previousState.data

            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Carries the picture whose upload commandsFor requests. The Data here has a null image
         * URI until a PictureLoadedEvent sets it again.
         */
        @Parcelize
        data class UpdatePicture(
            override val data: Data,
            override val pageState: PageState,
            val picture: Picture,
        ) : State, PageStateHolder {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Its command deletes the site picture. The old URI stays in Data until a
         * PictureDeletedEvent clears it.
         */
        @Parcelize
        data class DeletePicture(
            override val data: Data,
            override val pageState: PageState,
        ) : State, PageStateHolder {
            override fun reduce(event: Event) = StateReducers.reduceState(this, event)
            override fun feedback() = StateReducers.toFeedback(this)
            override fun commands() = StateReducers.commandsFor(this)
        }

        /**
         * Single transition table shared by all states; each concrete state calls these functions
         * with itself.
         */
        private object StateReducers {
            /**
             * The denied state is checked first, so none of the generic event branches below ever
             * apply to it. Other states match on the event type first, then on the state where an
             * event only matters in some states. Any combination not matched returns the state
             * unchanged.
             */
            fun reduceState(state: State, event: Event): State = when (state) {
                is ProcessingAgreementDenied -> dispatchDenied(
                    event,
                    { AcceptDataProcessingAgreement(state.previousState) },
                    { GoToRoot(state.data) },
                    { state.previousState },
                )

                else -> when (event) {
                    is RootEvent -> dispatchRoot(
                        event,
                        state,
                        ::AcceptDataProcessingAgreement,
                        GoToRoot(state.data),
                        { Load(state.data) },
                    )

                    is ErrorEvent -> when (event) {
                        // A second invalidation while already invalidated keeps the invalidated state
                        is ErrorEvent.AccessTokenInvalidated -> if (state is InvalidatedAccessToken) {
                            state
                        } else {
                            InvalidatedAccessToken(previousState = state)
                        }
                        is ErrorEvent.ProcessingAgreementRejected -> ProcessingAgreementDenied(previousState = state)
                        is ErrorEvent.UpdateRequiredReceived -> UpdateRequired(data = state.data)
                        is UnknownErrorEvent -> ShowRequestError(
                            state.data,
                            RequestErrorContent.SimpleRequestError(errorMessage = event.errorMessage)
                        )
                    }

                    is LoadedSiteEvent -> when (state) {
                        is Load -> {
                            val site = event.site
                            // initialProperties is rebuilt by a second toProperties call on the
                            // same pages. When both calls return equal lists, hasChanges starts
                            // out false.
                            val properties = site.pages.toProperties()
                            // A URI is built only when the site reports a picture, otherwise it is
                            // null. Current and initial URI both get this value.
                            val siteImageUri = site.hasPicture
                                .takeIf { it }
                                ?.let { siteImageUriOf(site.siteId) }

                            Edit(
                                data = state.data.copy(
                                    siteId = site.siteId,
                                    siteName = site.name,
                                    siteImageUri = siteImageUri,
                                    properties = properties,
                                    initialSiteImageUri = siteImageUri,
                                    initialProperties = site.pages.toProperties()
                                ),
                                pageState = site.toPageState(),
                            )
                        }

                        is Edit -> {
                            // A reload while editing replaces id, name and both property lists,
                            // which discards local property edits. Both image URIs stay as they
                            // were.
                            val site = event.site

                            Edit(
                                data = state.data.copy(
                                    siteId = site.siteId,
                                    siteName = site.name,
                                    properties = site.pages.toProperties(),
                                    initialProperties = site.pages.toProperties(),
                                ),
                                pageState = site.toPageState(),
                            )
                        }

                        else -> state
                    }

                    is CloseEvent -> Close(state.data)

                    is SaveEvent -> {
                        // The data is published before the next state is chosen. The result is
                        // therefore sent even when nothing changed and the screen just closes. For
                        // an InvalidatedAccessToken state the published data is the wrapped
                        // state's data.
                        event.fragment.setFragmentResult(
                            REQUEST_KEY,
                            bundleOfParcelables(state.data)
                        )
                        // Example: an Edit with changed properties goes to UpdateSite, and an Edit
                        // without changes goes to Close. A token wrapper around a changed Edit
                        // goes to UpdateSite built from the inner Edit's data and page state. Any
                        // other state closes.
                        when {
                            state is Edit && state.data.hasChanges -> UpdateSite(
                                state.data,
                                state.pageState
                            )
                            state is InvalidatedAccessToken && state.previousState is Edit && state.previousState.data.hasChanges -> UpdateSite(
                                state.previousState.data,
                                state.previousState.pageState
                            )
                            else -> Close(state.data)
                        }
                    }

                    is DeleteEvent -> when (state) {
                        is Edit -> dispatchDelete(
                            state.data,
                            { OnBackPressed(state.data, state.pageState) },
                            { DeleteSite(state.data, state.pageState) },
                            { Close(state.data) },
                        )
                        is InvalidatedAccessToken -> when (state.previousState) {
                            is Edit -> dispatchDelete(
                                state.previousState.data,
                                { OnBackPressed(state.previousState.data, state.previousState.pageState) },
                                { DeleteSite(state.previousState.data, state.previousState.pageState) },
                                { Close(state.data) },
                            )
                            else -> state
                        }
                        else -> state
                    }

                    is BackEvent -> when (state) {
                        is OnBackPressed -> dispatchBack(
                            state.data,
                            { DeleteSite(state.data, state.pageState) },
                            { Close(state.data) },
                        )
                        is InvalidatedAccessToken -> when (state.previousState) {
                            is Edit -> dispatchBack(
                                state.previousState.data,
                                { DeleteSite(state.previousState.data, state.previousState.pageState) },
                                { Close(state.data) },
                            )
                            else -> Close(state.data)
                        }
                        else -> Close(state.data)
                    }

                    is ReturnEvent -> when (state) {
                        is OnBackPressed -> Edit(
                            state.data,
                            state.pageState,
                        )
                        else -> state
                    }

                    is CancelEvent -> Close(state.data)

                    is Event.PageableEvent -> when (state) {
                        is Edit -> {
                            // The page state reduces the inner event first. Properties are then
                            // rebuilt from the updated pageable, so Data and page state stay in
                            // step.
                            val updatedPageState = state.pageState.reduce(event.event)
                            // Picture events leave Edit for a state whose command uploads or
                            // deletes the picture. The upload path clears the image URI at once,
                            // while the delete path keeps it until the deletion is confirmed.
                            when (event.event) {
                                is PageEvent.StateEvent.UpdatePictureEvent -> UpdatePicture(
                                    state.data.copy(
                                        siteImageUri = null,
                                        properties = updatedPageState.pageable.toProperties()
                                    ),
                                    updatedPageState,
                                    event.event.picture
                                )
                                is PageEvent.StateEvent.DeletePictureEvent -> DeletePicture(
                                    state.data.copy(
                                        properties = updatedPageState.pageable.toProperties()
                                    ),
                                    updatedPageState,
                                )
                                else -> Edit(
                                    state.data.copy(
                                        properties = updatedPageState.pageable.toProperties()
                                    ),
                                    updatedPageState
                                )
                            }
                        }
                        else -> state
                    }

                    is BottomSheetEvent -> when (val holder = state as? PageStateHolder) {
                        is Edit -> {
                            // Builds the bottom sheet content from the image URI:
                            // ShowOrDeletePicture wrapping the URI when one exists, PickPicture
                            // when it is null. True is passed as the second copy argument. Only
                            // Edit is changed; other page holders and non-holders stay as they
                            // are.
                            Edit(
                                state.data,
                                holder.pageState.run {
                                    copy(
                                        bottomSheetState = holder.pageState.bottomSheetState
                                            .copy(
                                                state.data.siteImageUri
                                                    ?.let(BottomSheetContentState::ShowOrDeletePicture)
                                                    ?: BottomSheetContentState.PickPicture,
                                                true,
                                            ),
                                    )
                                }
                            )
                        }
                        is UpdateSite -> state
                        else -> state
                    }

                    is PictureLoadedEvent -> when (state) {
                        is UpdatePicture -> Edit(
                            state.data.copy(
                                siteImageUri = siteImageUriOf(state.data.siteId),
                            ),
                            pageState = state.pageState,
                        )
                        else -> state
                    }

                    is PictureDeletedEvent -> when (state) {
                        is DeletePicture -> Edit(
                            state.data.copy(
                                siteImageUri = null,
                            ),
                            pageState = state.pageState,
                        )
                        else -> state
                    }
                }
            }

            /**
             * Only Close, InvalidatedAccessToken, UpdateRequired and GoToRoot produce feedback;
             * every other state returns null.
             */
            fun toFeedback(state: State): Feedback? = when (state) {
                is Close -> Feedback.Close
                is InvalidatedAccessToken -> invalidatedAccessToken()
                is UpdateRequired -> updateRequired()
                is GoToRoot -> Feedback.GoToRoot
                else -> null
            }

            /**
             * Commands depend on the state alone, so the same state always yields the same set.
             * UpdateSite sends only the properties, not the name or the image. Wrapper states and
             * all states not listed return an empty set.
             */
            fun commandsFor(state: State): Set<Command> = when (state) {
                is Load -> when (state.data.openMode) {
                    // Create sends no id; Edit passes the siteId from Data.
                    OpenMode.Create -> setOf(Command.CreateSiteCommand)
                    OpenMode.Edit -> setOf(
                        Command.EditSite(state.data.siteId)
                    )
                }
                is UpdateSite -> setOf(
                    Command.UpdateSite(
                        state.data.siteId,
                        UpdateObject(state.data.properties)
                    )
                )
                is DeleteSite -> setOf(
                    Command.DeleteSite(state.data.siteId)
                )
                is AcceptDataProcessingAgreement -> setOf(
                    AgreementCommand.Accept
                )
                is UpdatePicture -> setOf(
                    Command.UpdatePicture(
                        state.data.siteId,
                        state.picture
                    )
                )
                is DeletePicture -> setOf(
                    Command.DeletePicture(
                        state.data.siteId
                    )
                )
                else -> emptySet()
            }
        }
    }

    /**
     * Side effects requested through commands(); they are carried out by whatever consumes that
     * set.
     */
    sealed interface Command : Equatable {

        data class UpdateSite(
            val siteId: SiteId,
            val updateObject: UpdateObject,
        ) : Command

        /**
         * This object has no fields, so its equality is delegated to ClassEquatable over its
         * class.
         */
        object CreateSiteCommand :
            Command,
            Equatable by ClassEquatable(CreateSiteCommand::class)

        data class DeleteSite(val siteId: SiteId) : Command

        data class EditSite(val siteId: SiteId) : Command

        data class UpdatePicture(
            val siteId: SiteId,
            val picture: Picture,
        ) : Command

        data class DeletePicture(
            val siteId: SiteId,
        ) : Command
    }

    /**
     * Only the wrapper for page events is declared here. The reducer also matches other event
     * types, such as SaveEvent and RootEvent.
     */
    sealed interface Event {

        /**
         * Passed to the page state's own reducer only while in Edit; every other state ignores it.
         */
        data class PageableEvent(val event: PageEvent) : Event
    }
}
