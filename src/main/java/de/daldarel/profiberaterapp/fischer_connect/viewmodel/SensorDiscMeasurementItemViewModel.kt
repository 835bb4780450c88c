/*
 * Drives a screen that shows one sensor disc measurement, lets the user edit its notes and add or
 * delete pictures, and saves the changes. Each UI or data Event goes through State.reduce, which
 * returns a new State. Each State then states its side effects through requests() and where to go
 * through navigationAction. effects runs each Request against SensorDiscRepository and emits the
 * Event that reduce turns into the next State. A typical round trip is Load, then LoadHistoryItem,
 * then HistoryItemLoaded, then Show.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable
import de.daldarel.nfc.MeasurementId
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.MeasurementPictureId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurement
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUpdateMeasurementPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.WasherMeasurementBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object SensorDiscMeasurementItemViewModel {

    // <editor-fold desc="STATE">
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every state exposes a Data. The wrapper states InvalidatedAccessToken,
         * ProcessingAgreementDenied and AcceptDataProcessingAgreement forward it from
         * previousState, so their screen content survives the detour.
         */
        val data: Data

        /**
         * Holds the ids of the measurement, the loaded measurement and the notes being edited.
         * measurement stays null until a HistoryItemLoaded event arrives. changedNotes is set
         * either by NotesChanged (which may set it to null) or from the loaded measurement.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val measurementId: MeasurementId,
            val name: Name?,
            val measurement: CmSensorDiscMeasurement? = null,
            val changedNotes: Notes? = null,
            val bottomSheetViewModelState: BottomSheetViewModelState<WasherMeasurementBottomSheetLayouts> =
                BottomSheetViewModelState(false, WasherMeasurementBottomSheetLayouts.PickPicture),
            val bottomSheetContentState: BottomSheetContentState = BottomSheetContentState.None,
        ) : Parcelable {
            /**
             * Replaces both the visibility and the layout of the bottom sheet at once. It keeps
             * every other field of Data unchanged.
             */
            fun updateBottomSheet(
                isVisible: Boolean,
                bottomSheetLayout: WasherMeasurementBottomSheetLayouts,
            ): Data = copy(
                bottomSheetViewModelState = bottomSheetViewModelState.copy(isVisible, bottomSheetLayout)
            )

            /**
             * Hides the sheet but keeps its current layout, so reopening it with the same layout
             * needs only the visibility flag.
             */
            fun closeBottomSheet(): Data = copy(
                bottomSheetViewModelState = bottomSheetViewModelState.copy(isVisible = false)
            )

            /**
             * UpdateRequired and GoToRoot return MOCK as their data, so any event reduced from
             * those states carries on with undefined ids.
             */
            companion object {
                // Placeholder data for states that carry no data of their own
                val MOCK = Data(
                    SiteId.Undefined,
                    AreaId.Undefined,
                    SensorDiscId("none"),
                    MeasurementId("-1"),
                    null,
                )
            }
        }

        // <editor-fold desc="Initialization">
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * The resting state. It issues no requests and no navigation, and most UI events return
         * here.
         */
        @Parcelize
        data class Show(override val data: Data) : State

        /**
         * Like Show, with no requests and no navigation. CloseSpotlight returns to Show with the
         * same data.
         */
        @Parcelize
        data class ShowSpotlights(override val data: Data) : State
        // </editor-fold>

        // <editor-fold desc="Actions">
        @Parcelize
        data class SaveChanges(override val data: Data) : State

        /**
         * Holds the picked picture only until requests() turns it into Request.SavePicture. The
         * bottom sheet is already hidden at this point.
         */
        @Parcelize
        data class SavePicture(override val data: Data, val picture: Picture) : State

        /**
         * Keeps the id of the picture to delete while waiting for confirmation. It issues no
         * request; only a DeletePictureConfirmed event leads on to DeletePicture.
         */
        @Parcelize
        data class ConfirmDeletePicture(override val data: Data, val pictureId: MeasurementPictureId) : State

        /**
         * Its only effect is Request.DeletePicture. The PictureDeleted event that follows leads
         * back to Load.
         */
        @Parcelize
        data class DeletePicture(override val data: Data, val pictureId: MeasurementPictureId) : State
        // </editor-fold>

        // <editor-fold desc="Errors">
        @Parcelize
        data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent) : State

        /**
         * Wraps the state in which the token error occurred. reduce never wraps an
         * InvalidatedAccessToken in another one, so the chain stays one level deep.
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * Equality comes from ClassEquatable keyed on the class, because an object has no fields
         * to compare.
         */
        @Parcelize
        object UpdateRequired : State, Equatable by ClassEquatable(UpdateRequired::class) {
            override val data: Data
                get() = Data.MOCK
        }

        /**
         * While in this state, reduce hands every event to onProcessingAgreementDeniedState and
         * skips the normal when.
         */
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }
        // </editor-fold>

        // <editor-fold desc="Close">
        @Parcelize
        data class Close(override val data: Data) : State

        /**
         * Its only request is FischerConnectRequest.AcceptProcessingAgreement. In effects,
         * request.acceptProcessingAgreement() supplies the event that follows.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * Navigates to the root. Its data is MOCK, because nothing of the measurement is needed
         * there.
         */
        @Parcelize
        object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {
            override val data: Data
                get() = Data.MOCK
        }
        // </editor-fold>

        override fun reduce(event: Event): State {
            // This check comes before the when, so in the denied state the helper chooses between
            // accepting, going to root or restoring previousState.
            if (this is ProcessingAgreementDenied) {
                return onProcessingAgreementDeniedState(
                    event,
                    { AcceptDataProcessingAgreement(this) },
                    { GoToRoot },
                    { previousState })
            }
            // The when has no else branch, so adding an Event subtype forces a new branch here.
            return when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    ::AcceptDataProcessingAgreement,
                    GoToRoot,
                    { Show(data) })

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(
                        previousState = this,
                    )

                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(
                        previousState = this,
                    )

                    is Error.UpdateRequired -> UpdateRequired

                    is CanRequestError.RequestError -> ShowRequestError(
                        data = this.data,
                        requestError = RequestErrorContent.SimpleRequestError(exception = event.exception),
                    )
                }

                // <editor-fold desc="Actions">
                is Event.Ui.NotesChanged -> Show(this.data.copy(changedNotes = event.notes))

                is Event.Ui.PicturePicked -> SavePicture(this.data.closeBottomSheet(), event.picture)

                is Event.Ui.ConfirmDeletePicture -> ConfirmDeletePicture(this.data.closeBottomSheet(), event.pictureId)

                is Event.Ui.DeletePictureConfirmed -> DeletePicture(this.data.closeBottomSheet(), event.pictureId)

                is Event.Data.PictureSaved, is Event.Data.PictureDeleted -> {
                    // After a picture is saved or deleted, the screen returns to Load. Load then
                    // fetches the measurement again, so the picture list matches the server.
                    Load(this.data)
                }
                is Event.Ui.SaveChangesOrClose -> {
                    // If hasChangedValues() is true, SaveChanges sends UpdateValues and the screen
                    // closes only after ChangesSaved. Otherwise Close navigates back with no
                    // request.
                    if (hasChangedValues()) SaveChanges(this.data) else Close(this.data)
                }

                is Event.Data.HistoryItemLoaded -> {
                    // Notes the user already edited take priority over the server copy. For
                    // example, changedNotes "abc" stays "abc" after a reload, while a null
                    // changedNotes takes the loaded measurement's notes.
                    Show(
                        this.data.copy(
                            measurement = event.sensorDiscMeasurement,
                            changedNotes = this.data.changedNotes ?: event.sensorDiscMeasurement.notes
                        )
                    )
                }

                is Event.Data.ChangesSaved -> Close(this.data)
                // </editor-fold>

                // <editor-fold desc="UI events">
                is Event.Ui.UpdateBottomSheetContentState -> {
                    // The event's bottomSheetContentState is a WasherMeasurementBottomSheetLayouts
                    // and becomes the sheet's layout, not its BottomSheetContentState.
                    val bottomSheetState =
                        this.data.updateBottomSheet(event.isVisible, event.bottomSheetContentState)
                    Show(bottomSheetState)
                }

                is Event.Ui.CloseBottomSheet -> Show(
                    this.data.copy(
                        bottomSheetViewModelState = this.data.bottomSheetViewModelState.copy(
                            isVisible = false
                        )
                    )
                )

                is Event.Ui.CloseDialog -> Show(this.data)
                // </editor-fold>
                // <editor-fold desc="Spotlight">
                is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(this.data)

                is Event.Ui.CloseSpotlight -> Show(this.data)
                // </editor-fold>
            }
        }

        /**
         * The result depends only on the type of the state. States that wait on the user or
         * navigate away return an empty set, so re-entering them triggers no network call.
         */
        override fun requests(): Set<Request> {
            // Every branch reads the same ids from data. Only SavePicture and DeletePicture add
            // their own picture fields.
            val args = this.data
            return when (this) {
                is Load -> setOf(Request.LoadHistoryItem(args.measurementId))

                is SavePicture -> setOf(Request.SavePicture(
                    measurementId = args.measurementId,
                    picture = this.picture
                ))

                is DeletePicture -> setOf(Request.DeletePicture(
                    pictureId = this.pictureId,
                ))

                is SaveChanges -> setOf(Request.UpdateValues(
                    measurementId = args.measurementId,
                    changedNotes = args.changedNotes,
                ))

                is AcceptDataProcessingAgreement -> setOf(
                    FischerConnectRequest.AcceptProcessingAgreement
                )

                is Show,
                is ShowSpotlights,
                is Close,
                is ShowRequestError,
                is GoToRoot,
                is InvalidatedAccessToken,
                is UpdateRequired,
                is ProcessingAgreementDenied,
                is ConfirmDeletePicture -> setOf()
            }
        }

        // <editor-fold desc="Navigation">
        override val navigationAction: NavigationAction? get() = when (this) {
            is Close -> NavigationAction.GoBack

            is GoToRoot -> NavigationAction.GoToRoot

            is InvalidatedAccessToken -> navigateToLogin()

            is UpdateRequired -> navigateToUpdateRequired()

            is Load,
            is Show,
            is ShowSpotlights,
            is SaveChanges,
            is SavePicture,
            is DeletePicture,
            is ShowRequestError,
            is AcceptDataProcessingAgreement,
            is ProcessingAgreementDenied,
            is ConfirmDeletePicture -> null
        }
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="EVENT">
    sealed interface Event {
        // <editor-fold desc="UI">
        sealed interface Ui : Event {
            /**
             * Returns to Show with the data unchanged. For example, it leaves a ShowRequestError
             * or a ConfirmDeletePicture that way.
             */
            object CloseDialog : Ui

            /**
             * reduce hides the bottom sheet and moves to SavePicture, which uploads this picture.
             */
            data class PicturePicked(val picture: Picture) : Ui

            data class ConfirmDeletePicture(val pictureId: MeasurementPictureId) : Ui

            data class DeletePictureConfirmed(val pictureId: MeasurementPictureId) : Ui

            /**
             * The value is stored as it is in changedNotes, including null, and the state becomes
             * Show.
             */
            data class NotesChanged(val notes: Notes?) : Ui

            /**
             * Whether this saves or only closes depends on hasChangedValues() at the moment the
             * event arrives.
             */
            object SaveChangesOrClose : Ui

            // <editor-fold desc="Bottom sheet">
            data class UpdateBottomSheetContentState(
                val isVisible: Boolean,
                val bottomSheetContentState: WasherMeasurementBottomSheetLayouts
            ) : Ui

            /**
             * Same effect as Data.closeBottomSheet. The layout stays, and only visibility becomes
             * false.
             */
            object CloseBottomSheet : Ui
            // </editor-fold>

            // <editor-fold desc="Spotlight">
            object QuestionMarkMenuIconPressed : Ui

            object CloseSpotlight : Ui
            // </editor-fold>
        }
        // </editor-fold>

        // <editor-fold desc="Data">
        sealed interface Data : Event {
            /**
             * Emitted by effects once updateMeasurement returns. reduce turns it into Close, which
             * navigates back.
             */
            object ChangesSaved : Ui

            /**
             * The only event that fills Data.measurement. It comes from the LoadHistoryItem
             * request.
             */
            data class HistoryItemLoaded(val sensorDiscMeasurement: CmSensorDiscMeasurement) : Data

            /**
             * Emitted after postMeasurement picture returns. It leads to a reload through Load.
             */
            object PictureSaved : Ui

            /**
             * Emitted after deleteMeasurementPicture returns. Like PictureSaved, it leads to Load.
             */
            object PictureDeleted : Ui
        }
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="EFFECT">
    fun effects(
        request: Request,
        sensorDiscRepository: SensorDiscRepository,
    ): InfallibleFlow<Event> = infallibleFlow(
        onError = Error.Companion::factory,
    ) {
        // Each branch emits its success event only after the repository call returns. If the call
        // throws, the emit is skipped and Error.factory turns the exception into the event
        // instead.
        when (request) {
            is Request.LoadHistoryItem -> emit(
                Event.Data.HistoryItemLoaded(
                    sensorDiscRepository.measurementDetails(
                        measurementId = request.measurementId.value,
                    )
                )
            )

            is Request.SavePicture -> {
                // The picture bytes are wrapped as an OkHttp RequestBody, typed with the picture's
                // mime type. toMediaType throws on a malformed type string, and that exception
                // reaches onError like a failed call.
                sensorDiscRepository.postMeasurementPicture(
                    measurementId = request.measurementId.value,
                    payload = request.picture.byteArray.toRequestBody(request.picture.mimeType.value.toMediaType()),
                )
                // Carries no data. The follow-up Load state fetches the updated measurement
                // instead.
                emit(Event.Data.PictureSaved)
            }

            is Request.DeletePicture -> {
                // Only the picture id is sent. The measurement id is not needed to delete a
                // picture.
                sensorDiscRepository.deleteMeasurementPicture(
                    measurementPictureId = request.pictureId.value,
                )
                emit(Event.Data.PictureDeleted)
            }

            is Request.UpdateValues -> {
                // The payload carries only the notes, and a null changedNotes is passed through as
                // null.
                sensorDiscRepository.updateMeasurement(
                    measurementId = request.measurementId.value,
                    payload = CmSensorDiscUpdateMeasurementPayload(notes = request.changedNotes),
                )
                emit(Event.Data.ChangesSaved)
            }

            is FischerConnectRequest.AcceptProcessingAgreement -> emit(request.acceptProcessingAgreement())
        }
    }
    // </editor-fold>

    // <editor-fold desc="REQUEST">
    sealed interface Request : Equatable {
        // <editor-fold desc="Load">
        data class LoadHistoryItem(val measurementId: MeasurementId) : Request
        // </editor-fold>

        data class SavePicture(
            val measurementId: MeasurementId,
            val picture: Picture,
        ) : Request

        /**
         * The measurement id and notes come from Data at the moment the SaveChanges state is
         * entered.
         */
        data class UpdateValues(
            val measurementId: MeasurementId,
            val changedNotes: Notes?,
        ) : Request

        /**
         * Built from the pictureId that DeletePictureConfirmed passed into the DeletePicture
         * state.
         */
        data class DeletePicture(
            val pictureId: MeasurementPictureId,
        ) : Request
    }
    // </editor-fold>
}
