/*
 * Runs the create-or-edit screen for a firestop label as a state machine. State.reduce turns each
 * event into a new State, feedback() tells the host when to dismiss or go to root, and effects()
 * turns working states into Effect requests keyed by site, area and firestop number. Every state
 * exposes one Data snapshot, and wrapper states borrow theirs from the state they wrap. An
 * UNDEFINED firestop number means a new label is being created, which makes loading emit
 * CreateFirestopLabel instead of EditFirestopLabel. Page edits arrive as PageableEvent, which
 * writes the reduced page's values back into the label's sections.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.FirestopLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Property
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.data.model.LabelObject
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.EditFirestopLabelBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageStateHolder
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toProperties
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toPropertiesSection
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.PageComponentViewModel.State.PageState
import de.daldarel.profiberaterapp.printer.PrinterException
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.ClassEquality
import de.pelnora.common.util.EqualsHashCode
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import mappers.toLabelledValues
import mappers.toPoiModel

/**
 * Namespace for the State, Effect and Event types; it holds no state of its own.
 */
@Suppress("unused")
object EditFirestopLabelViewModel {
    /**
     * States are Parcelable, so any state, with its Data and any wrapped previous state, can be
     * written to a Parcel and rebuilt.
     */
    sealed interface State : FeedbackReducer<State, Event, Effect>, EqualsHashCode, Parcelable {
        /**
         * Object states have no real data and return Data.MOCK, whose site, area and firestop
         * number are all UNDEFINED.
         */
        val data: Data

        /**
         * A ProcessingAgreementDenied state is handled before the main when, so none of its
         * branches apply to it. Its dispatch has three outcomes: ask again for acceptance with the
         * wrapped previous state, go to root, or stay denied.
         */
        override fun reduce(event: Event): State {
            val state = this
            if (state is State.ProcessingAgreementDenied) {
                return event.dispatch(
                    { State.AcceptDataProcessingAgreement(state.previousState) },
                    { State.GoToRoot },
                    { state },
                )
            }
            // A second AccessTokenInvalidated while already invalidated keeps the current wrapper
            // rather than nesting another wrapper.
            return when (event) {
                is RootEvent -> event.dispatchRoot(
                    state,
                    { State.AcceptDataProcessingAgreement(it) },
                    State.GoToRoot,
                    { State.Load(state.data) },
                )
                is AgreementEvent -> when (event) {
                    is AgreementEvent.AccessTokenInvalidated -> when (state) {
                        is State.InvalidatedAccessToken -> state
                        else -> State.InvalidatedAccessToken(state)
                    }
                    is AgreementEvent.ProcessingAgreementRejected -> State.ProcessingAgreementDenied(state)
                    is AgreementEvent.UpdateRequiredReceived -> State.UpdateRequired
                    is ErrorEvent -> State.ShowRequestError(
                        requestError = if (event.exception is PrinterException) {
                            // A PrinterException keeps the exception under a fixed title. The
                            // error's pageState is only non-null when the failing state is a
                            // PageStateHolder (Edit, UpdateFirestopLabel or PrintLabel).
                            RequestErrorContent.ExceptionRequestError(RequestErrorTitle("Request error"), event.exception)
                        } else {
                            // Any other exception becomes a simple error that carries only the
                            // exception.
                            RequestErrorContent.SimpleRequestError(exception = event.exception)
                        },
                        data = state.data,
                        pageState = (state as? PageStateHolder)?.pageState
                    )
                }
                is BackToEditRequest -> when (state) {
                    // Once closed, a request to go back to editing is ignored.
                    State.Close -> state
                    // An invalidated access token has no edit state to return to, so it stays put
                    is State.InvalidatedAccessToken -> state
                    else -> state.asEdit(event.data, event.pageState)
                }
                is CloseRequested -> State.Close
                is AreaSelected -> state.asEdit(event.area, state.data.areaMapState.toNoPlan())
                is Event.PageableEvent -> event.reduceState(state)
                is ResetEditRequest -> state.toEdit(null)
                is UpdatePropertiesRequest -> state.isEdit { State.Edit(state.data, it.pageState) }
                is PoiUpdated -> State.UpdateFirestopPoi(state.data, event.poi)
                is PropertiesReset -> state.isEdit {
                    // Only the area map is reset to NoPlan; the label, its edited values and the
                    // page are kept.
                    State.Edit(it.data.copy(areaMapState = AreaMapState.NoPlan), it.pageState)
                }
                is Ignored -> state
                is SaveRequested -> when {
                    // Leaving an error returns to Edit with the page stored at the time of the
                    // error. An error raised from a state without a page, such as Load, has a null
                    // pageState and closes instead.
                    state is State.ShowRequestError -> state.pageState
                        ?.let { State.Edit(state.data, it) }
                        ?: State.Close
                    // A save only sends an update when the label's current properties differ from
                    // initialProperties. With no changes it falls through to Close and no effect
                    // is emitted.
                    state is State.Edit && state.data.hasPropertyChanges() -> state.isEdit {
                        State.UpdateFirestopLabel(state.data, it.pageState)
                    }
                    // While the token is invalidated, a save still looks through the wrapper. If
                    // the wrapped Edit has changes, the update is built from that Edit's data and
                    // page.
                    state is State.InvalidatedAccessToken &&
                            state.previousState is State.Edit &&
                            state.previousState.data.hasPropertyChanges() -> state.previousState.let {
                        State.UpdateFirestopLabel(it.data, it.pageState)
                    }
                    else -> State.Close
                }
                is PictureDeleteRequest -> State.DeleteFirestopPicture(state.data)
                is PictureUnavailable -> state.toEdit { data ->
                    data.copy(
                        bottomSheetViewModelState = BottomSheetViewModelState(false, EditFirestopLabelBottomSheetLayouts.None)
                    )
                }
                is LoadRequested -> State.Load(state.data)
                is ResetBottomSheetRequest -> state.isEdit {
                    // Hides the bottom sheet and sets its layout to None, keeping the rest of the
                    // data and the page.
                    State.Edit(
                        state.data.copy(
                            bottomSheetViewModelState = BottomSheetViewModelState(false, EditFirestopLabelBottomSheetLayouts.None)
                        ),
                        it.pageState
                    )
                }
                is PrintRequested -> if (state is State.Edit) {
                    // Printing can only start from Edit; in every other state the request is
                    // ignored. Entering PrintLabel is what makes effects() emit the print effect.
                    State.PrintLabel(state.pageState, state.data)
                } else state
                is PrintFinished -> if (state is State.PrintLabel) {
                    // Returns to Edit with the same data and page that were printed, and only from
                    // PrintLabel.
                    State.Edit(state.data, state.pageState)
                } else state
                is BackToEdit -> State.Edit(event.data, event.pageState)
            }
        }

        /**
         * Only Close, GoToRoot, InvalidatedAccessToken and UpdateRequired produce feedback; every
         * other state returns null.
         */
        override fun feedback(): Feedback? = when (this) {
            is State.Close -> Feedback.Dismiss
            is State.Load -> null
            is State.InvalidatedAccessToken -> invalidatedAccessToken()
            is State.ProcessingAgreementDenied -> null
            is State.ShowRequestError -> null
            is State.DeleteFirestopPicture -> null
            is State.Edit -> null
            is State.GoToRoot -> Feedback.GoToRoot
            is State.OnFile -> null
            is State.OnPicture -> null
            is State.AcceptDataProcessingAgreement -> null
            is State.PrintLabel -> null
            is State.UpdateFirestopLabel -> null
            is State.UpdateFirestopPoi -> null
            is State.UpdateRequired -> updateRequired()
        }

        /**
         * Effects depend on the current state alone. The three wrapper states emit nothing of
         * their own, except that AcceptDataProcessingAgreement asks for the bottom sheet to be
         * reset.
         */
        override fun effects(): Set<Effect> = when (val state = this) {
            is State.InvalidatedAccessToken -> setOf()
            is State.ProcessingAgreementDenied -> setOf()
            is State.AcceptDataProcessingAgreement -> setOf(CommonEffect.ResetBottomSheetStateEffect)
            is State.OnFile -> setOf(
                Effect.UploadFirestopGalleryPicture(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    firestopNumber = state.data.firestopNumber,
                    uri = state.uri
                )
            )
            is State.OnPicture -> setOf(
                Effect.UploadFirestopPicture(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    firestopNumber = state.data.firestopNumber,
                    picture = state.picture
                )
            )
            is State.DeleteFirestopPicture -> setOf(
                Effect.DeleteFirestopPicture(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    firestopNumber = state.data.firestopNumber,
                )
            )
            is State.UpdateFirestopLabel -> setOf(
                Effect.UpdateFirestopLabel(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    firestopNumber = state.data.firestopNumber,
                    labelObject = LabelObject(
                        state.data.firestopLabel?.poi?.toPoiModel(),
                        state.data.firestopLabel
                            ?.sections
                            ?.toPropertiesSection()
                            .orEmpty()
                            .toLabelledValues(),
                    )
                )
            )
            is State.UpdateFirestopPoi -> setOf(
                Effect.UpdateFirestopPoi(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    firestopNumber = state.data.firestopNumber,
                    labelObject = LabelObject(
                        state.poi?.toPoiModel(),
                        state.data.firestopLabel
                            ?.sections
                            ?.toPropertiesSection()
                            .orEmpty()
                            .toLabelledValues(),
                    )
                )
            )
            is State.Load -> setOf(
                when (state.data.isCreatingFirestopLabel) {
                    // Load states built by reduce pass no poi, so the create request then carries
                    // a null POI model and an empty list of labelled values. Editing sends only
                    // the ids and the existing firestop number.
                    true -> Effect.CreateFirestopLabel(
                        siteId = state.data.siteId,
                        areaId = state.data.areaId,
                        `object` = LabelObject(state.poi?.toPoiModel(), emptyList())
                    )
                    else -> Effect.EditFirestopLabel(
                        siteId = state.data.siteId,
                        areaId = state.data.areaId,
                        firestopNumber = state.data.firestopNumber,
                    )
                }
            )
            is State.PrintLabel -> setOf(Effect.PrintLabel(state.data, state.pageState))
            is State.Close,
            is State.Edit,
            is State.GoToRoot,
            is State.ShowRequestError,
            is State.UpdateRequired -> setOf()
        }

        // Objects compare equal by their class
        @Parcelize
        object Close : State, EqualsHashCode by ClassEquality(Close::class) {
            /**
             * Close, GoToRoot and UpdateRequired all return MOCK data, so any effect built from
             * them would use UNDEFINED ids.
             */
            override val data: Data get() = Data.MOCK
        }

        @Parcelize
        object GoToRoot : State, EqualsHashCode by ClassEquality(GoToRoot::class) {
            override val data: Data get() = Data.MOCK
        }

        @Parcelize
        object UpdateRequired : State, EqualsHashCode by ClassEquality(UpdateRequired::class) {
            override val data: Data get() = Data.MOCK
        }

        /**
         * Wraps the state that was active when the token became invalid. A second invalidation
         * keeps this wrapper instead of nesting a new one.
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data get() = previousState.data
        }

        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data get() = previousState.data
        }

        /**
         * Holds the state to return to once the agreement is accepted; its data comes from that
         * state.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data get() = previousState.data
        }

        /**
         * poi defaults to null and feeds only the create request in effects().
         */
        @Parcelize
        data class Load(
            override val data: Data,
            val poi: Poi? = null,
        ) : State

        /**
         * pageState is nullable because errors can come from states that have no page;
         * SaveRequested uses it to decide between Edit and Close.
         */
        @Parcelize
        data class ShowRequestError(
            val requestError: RequestErrorContent,
            override val data: Data,
            val pageState: PageState?,
        ) : State

        /**
         * The only state whose data PageableEvent changes and the only state from which printing
         * can start.
         */
        @Parcelize
        data class Edit(
            override val data: Data,
            override val pageState: PageState,
        ) : State, PageStateHolder

        /**
         * Uses poi in place of the label's own POI when building the update request, while the
         * property sections still come from data.
         */
        @Parcelize
        data class UpdateFirestopPoi(
            override val data: Data,
            val poi: Poi? = null,
        ) : State

        /**
         * A page event reaching this state returns an equal copy, so in-flight saves do not accept
         * edits.
         */
        @Parcelize
        data class UpdateFirestopLabel(
            override val data: Data,
            override val pageState: PageState,
        ) : State, PageStateHolder

        /**
         * Emits a delete request for the picture of the current firestop number.
         */
        @Parcelize
        data class DeleteFirestopPicture(override val data: Data) : State

        /**
         * Carries a picture chosen on the page to be uploaded for the current label.
         */
        @Parcelize
        data class OnPicture(
            override val data: Data,
            val picture: Picture,
        ) : State

        /**
         * Carries the uri of a file chosen on the page for the gallery upload.
         */
        @Parcelize
        data class OnFile(
            override val data: Data,
            val uri: Uri,
        ) : State

        /**
         * Keeps the page so PrintFinished can restore the same Edit state.
         */
        @Parcelize
        data class PrintLabel(
            override val pageState: PageState,
            override val data: Data,
        ) : State, PageStateHolder

        /**
         * initialProperties is computed from the label only when Data is built without it.
         * Data.copy passes the current value along, so later copies keep the loaded baseline that
         * hasPropertyChanges compares against.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val firestopNumber: PoiNumber.FireStop = PoiNumber.FireStop.UNDEFINED,
            val firestopLabel: FirestopLabel? = null,
            val initialProperties: List<Property> = firestopLabel?.sections?.toPropertiesSection() ?: listOf(),
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val bottomSheetViewModelState: BottomSheetViewModelState<EditFirestopLabelBottomSheetLayouts> =
                BottomSheetViewModelState(false, EditFirestopLabelBottomSheetLayouts.None)
        ) : Parcelable {
            /**
             * Not written to the parcel, but recomputed from firestopNumber whenever Data is built
             * again, including when it is read back from a parcel.
             */
            @IgnoredOnParcel
            val isCreatingFirestopLabel = firestopNumber == PoiNumber.FireStop.UNDEFINED

            companion object {
                /**
                 * MOCK has an UNDEFINED firestop number, so isCreatingFirestopLabel is true for
                 * it.
                 */
                val MOCK = Data(SiteId.UNDEFINED, AreaId.UNDEFINED, PoiNumber.FireStop.UNDEFINED)
            }

            /**
             * Picks the title resource from the same creation flag that chooses between create and
             * edit loading.
             */
            fun getTitle(context: Context): Title = Title(
                context.getString(
                    if (isCreatingFirestopLabel) R.string.fc_create_firestop_documentation else R.string.ab_edit
                )
            )

            /**
             * A null label or null sections counts as an empty list. For example, a Data with no
             * label and the default empty initialProperties reports no changes.
             */
            fun hasPropertyChanges() = firestopLabel?.sections?.toPropertiesSection().orEmpty() != initialProperties
        }
    }

    /**
     * Requests that the host carries out; each one names the site and area it applies to.
     */
    interface Effect : EqualsHashCode {
        /**
         * Creation has no firestop number yet, so it sends the label object instead.
         */
        data class CreateFirestopLabel(
            val siteId: SiteId,
            val areaId: AreaId,
            val `object`: LabelObject,
        ) : Effect

        /**
         * Identifies an existing label only by site, area and firestop number.
         */
        data class EditFirestopLabel(
            val siteId: SiteId,
            val areaId: AreaId,
            val firestopNumber: PoiNumber.FireStop,
        ) : Effect

        /**
         * Same shape as UpdateFirestopLabel; the two differ only in where the POI in labelObject
         * comes from.
         */
        data class UpdateFirestopPoi(
            val siteId: SiteId,
            val areaId: AreaId,
            val firestopNumber: PoiNumber.FireStop,
            val labelObject: LabelObject,
        ) : Effect

        /**
         * Built from the current label's POI and its flattened property sections.
         */
        data class UpdateFirestopLabel(
            val siteId: SiteId,
            val areaId: AreaId,
            val firestopNumber: PoiNumber.FireStop,
            val labelObject: LabelObject,
        ) : Effect

        /**
         * Identifies the label whose picture is to be removed.
         */
        data class DeleteFirestopPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val firestopNumber: PoiNumber.FireStop,
        ) : Effect

        /**
         * Carries a picture taken in the app for the given label.
         */
        data class UploadFirestopPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val firestopNumber: PoiNumber.FireStop,
            val picture: Picture,
        ) : Effect

        /**
         * Carries a uri for a picture chosen from the gallery.
         */
        data class UploadFirestopGalleryPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val firestopNumber: PoiNumber.FireStop,
            val uri: Uri,
        ) : Effect

        /**
         * Carries the whole Data and page so the printer step has everything the Edit state had.
         */
        data class PrintLabel(
            val data: State.Data,
            val pageState: PageState,
        ) : Effect
    }

    /**
     * Only PageableEvent is declared here; reduce also handles other event types directly.
     */
    sealed interface Event {
        /**
         * Wraps a page-level event so the page's own reducer and the label data are updated
         * together.
         */
        data class PageableEvent(val event: PageEvent) : Event {
            /**
             * Only Edit reacts to page events. Picture and file events switch to working states,
             * other events update the page and label, and every other state returns itself or an
             * equal copy.
             */
            fun reduceState(currentState: State): State = when (currentState) {
                // A closed screen ignores page events.
                State.Close -> currentState
                is State.Edit -> when (event) {
                    is PageEvent.PictureEvent.PictureDeleted -> State.DeleteFirestopPicture(currentState.data)
                    is PageEvent.PictureEvent.PictureSelected -> State.OnPicture(currentState.data, event.picture)
                    is PageEvent.FileEvent.FileSelected -> State.OnFile(currentState.data, event.uri)
                    else -> {
                        // The page reduces the event first; the label values below are then read
                        // from the reduced page, not the old one.
                        val pageReduced = currentState.pageState.reduce(event)
                        // Each item's value is replaced by the page property with the same key as
                        // its name. Names the page lacks get a null value: with properties {A to
                        // x}, item A gets x and item B gets null. A null label stays null, and if
                        // keys repeat, associate keeps the last one.
                        val firestopLabel = currentState.data.firestopLabel?.let { label ->
                            val properties = pageReduced.pageable.toProperties().associate { it.key to it.value }
                            label.copy(
                                sections = label.sections.map { section ->
                                    section.copy(
                                        items = section.items.map { items ->
                                            items.map { item ->
                                                item.copy(value = properties[item.name]?.let { Value(it) })
                                            }
                                        }
                                    )
                                }
                            )
                        }
                        // Only firestopLabel is replaced, so initialProperties keeps the loaded
                        // baseline and a later save can detect the edit.
                        State.Edit(currentState.data.copy(firestopLabel = firestopLabel), pageReduced)
                    }
                }
                is State.UpdateFirestopLabel -> currentState.copy()
                is State.Load,
                is State.AcceptDataProcessingAgreement,
                is State.GoToRoot,
                is State.InvalidatedAccessToken,
                is State.ProcessingAgreementDenied,
                is State.ShowRequestError,
                is State.UpdateFirestopPoi,
                is State.DeleteFirestopPicture,
                is State.OnPicture,
                is State.OnFile,
                is State.PrintLabel,
                is State.UpdateRequired -> currentState
            }
        }
    }
}
