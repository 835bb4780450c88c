/*
 * Drives the screen that creates or edits a monitoring site as a state machine. State.reduce turns
 * each Event into a new State, State.requests names the side effects that state needs, and effects
 * runs them against the repositories and answers with Data events. State.Data holds the working
 * layout and image next to copies of the last loaded or saved values, and hasChanges compares the
 * two to decide whether the save sheet shows and whether leaving needs a confirmation. A usual
 * path is Load, then LoadSite or LoadTemplate, then Edit, then SaveChanges with UpdateSite or
 * CreateSite, then Edit again. Errors arrive as Error events and lead to token, agreement, update
 * or request-error states.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.core.os.bundleOf

import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.EditSiteBottomSheets
import de.daldarel.profiberaterapp.bottom_sheet.EditSiteModalSheets
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.fischer_connect.common.decodeToRequestBody
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPropertiesPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Version
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findChanges
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toCmcdPropertiesPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.MimeType

import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

/**
 * Holds no state of its own; all screen state lives in the Parcelable State and Data values, so
 * they can be written into a Bundle.
 */
object CmEditSiteViewModel {

    /**
     * Runs the side effect for one Request and emits the resulting Data events. Any throwable is
     * turned into an Error event by Error.factory instead of ending the flow with an exception.
     */
    fun effects(
        request: Request,
        cmSitesRepository: CmSitesRepository,
        cmcdSitesRepository: CmcdSitesRepository,
        notificationRepository: CmNotificationRepository,
        setFragmentResult: (String, Bundle) -> Unit,
        contextProvider: () -> Context,
    ): InfallibleFlow<Event> = infallibleFlow(
        onError = Error.Companion::factory,
    ) {
        // Requests not listed here emit nothing from this function.
        when (request) {
            is Request.LoadTemplate -> emit(Event.Data.TemplateLoaded(cmSitesRepository.siteTemplate()))
            is Request.LoadSite -> emit(Event.Data.SiteLoaded(cmSitesRepository.site(request.siteId.value)))
            is Request.CreateSite -> emit(Event.Data.SiteCreated(cmcdSitesRepository.createSite(request.payload, CMCDContext.CM).siteId))
            is Request.UpdateSite -> {
                // Properties are written first, then the picture is uploaded or deleted.
                // SiteUpdated is emitted only if none of these calls threw. If one throws, the
                // saved copies in Data stay as they were, so hasChanges still reports the unsaved
                // edits.
                cmcdSitesRepository.updateSite(request.siteId.value, request.layout.toCmcdPropertiesPayload(), CMCDContext.CM)
                // requests() sets siteImageUri only when the working image differs from
                // copySiteImageUri. If decodeToRequestBody returns null, no upload is made and the
                // update continues.
                request.siteImageUri?.let { uri ->
                    uri.decodeToRequestBody(contextProvider(), MimeType.Image.Jpeg.value)?.let { body ->
                        cmcdSitesRepository.uploadSitePicture(request.siteId.value, body, CMCDContext.CM)
                    }
                }
                // Set only when the working image is null and the saved copy is not. In that case
                // siteImageUri is null, so this request never both uploads and deletes.
                if (request.deleteSiteImage) {
                    cmcdSitesRepository.deleteSitePicture(request.siteId.value, CMCDContext.CM)
                }
                // The reducer answers SiteUpdated by taking the current layout and image as the
                // new saved copies. After that, hasChanges is false and the save sheet hides.
                emit(Event.Data.SiteUpdated(request.layout))
            }
            is Request.DeleteSite -> {
                // The deletion must return before SiteDeleted is emitted. The reducer answers that
                // event with Close.
                cmcdSitesRepository.deleteSite(request.siteId.value, CMCDContext.CM)
                // SiteDeleted leads straight to Close.
                emit(Event.Data.SiteDeleted)
            }
            is Request.DiscardLocalChanges -> emit(Event.Data.LocalChangesDiscarded)
            is Request.SetFragmentResult -> {
                // REQUEST_KEY names the fragment result; its single bundle entry holds the whole
                // State.Data under the type's simple name, where the receiver reads it.
                setFragmentResult(State.REQUEST_KEY, bundleOf(State.Data::class.java.simpleName to request.data))
                // The reducer answers FragmentResultSet with Close, so the screen leaves only
                // after the result has been handed to setFragmentResult.
                emit(Event.Data.FragmentResultSet)
            }
            is MonitoringRequest.AcceptProcessingAgreement -> emit(request.acceptProcessingAgreement())
            else -> Unit
        }
    }

    /**
     * Data events come from effects and report finished work, and Ui events come from the screen.
     * reduce also receives CommonEvent and Error events, which are not subtypes of this interface.
     */
    sealed interface Event {

        sealed interface Data : Event {
            /**
             * Storing this siteId in Data makes a later SaveChanges produce UpdateSite instead of
             * CreateSite.
             */
            data class SiteCreated(val siteId: SiteId) : Data
            /**
             * The template becomes both the working layout and the saved copy, so a fresh site
             * starts with no changes.
             */
            data class TemplateLoaded(val layout: CmcdSectionLayout) : Data
            data class SiteLoaded(val site: CmcdSite) : Data
            object FragmentResultSet : Data
            object LocalChangesDiscarded : Data
            object SiteDeleted : Data
            data class SiteUpdated(val layout: CmcdSectionLayout) : Data
        }

        /**
         * Each Ui event changes only the local Data or picks the next State. Server calls start
         * only through the states that requests() maps to Requests.
         */
        sealed interface Ui : Event {
            object DeletePicture : Ui
            object OnHeaderClicked : Ui
            object OnBackPressed : Ui
            object DiscardChangedConfirmed : Ui
            object DiscardChangedDismissed : Ui
            object SaveSiteAndReturnResult : Ui
            object SaveChanges : Ui
            object DismissBottomSheet : Ui
            /**
             * Replaces only the working image. Nothing is uploaded until SaveChanges, which
             * compares the image against copySiteImageUri.
             */
            data class PictureProvided(val uri: Uri) : Ui
            /**
             * The changed item is merged into the layout and applyItemDependencies runs.
             * Save-sheet visibility is then recomputed from hasChanges.
             */
            data class OnLayoutChanged(val cmcdSectionItem: CmcdSectionItem) : Ui
        }
    }

    /**
     * Data-class requests compare by their fields. LoadTemplate has no fields and is an object, so
     * it delegates Equatable to ClassEquatable over its class.
     */
    sealed interface Request : Equatable {
        object LoadTemplate : Request, Equatable by ClassEquatable(LoadTemplate::class)
        data class LoadSite(val siteId: SiteId) : Request
        /**
         * A null siteImageUri means no upload. deleteSiteImage defaults to false.
         */
        data class UpdateSite(val siteId: SiteId, val layout: CmcdSectionLayout, val siteImageUri: Uri?, val deleteSiteImage: Boolean = false) : Request
        data class CreateSite(val payload: CmcdPropertiesPayload) : Request
        data class SetFragmentResult(val data: State.Data) : Request
        data class DeleteSite(val siteId: SiteId) : Request
        data class DiscardLocalChanges(val layout: CmcdSectionLayout) : Request
    }

    /**
     * Every variant exposes one Data, either directly or through a wrapped previousState.
     * navigationAction and requests() depend only on the variant and that Data.
     */
    sealed interface State :
        FeedbackSystemState<State, Event, Request>,
        Equatable,
        Parcelable {

        /**
         * For wrapper states this is read from previousState, so nesting never loses the edited
         * values.
         */
        val data: Data

        /**
         * Four states navigate away: Close, GoToRoot, InvalidatedAccessToken and UpdateRequired.
         * The rest stay on this screen. Because the when is exhaustive, every new State subtype
         * needs an entry here.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Close -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()
                is DeleteSite,
                is OnBackPressed,
                is Edit,
                is Load,
                is ShowRequestError,
                is SaveChanges,
                is UpdatePicture,
                is DeletePicture,
                is AcceptDataProcessingAgreement,
                is ProcessingAgreementDenied,
                is ChangesNotSavedDialog,
                is SetFragmentResult,
                is SaveSiteAndReturnResult,
-> null
            }

        /**
         * States with no work map to null, which the trailing elvis turns into an empty set. With
         * a known siteId, Load asks for LoadSite and SaveChanges asks for UpdateSite. Without one,
         * they fall back to LoadTemplate and CreateSite. DeleteSite without a siteId asks for
         * nothing.
         */
        override fun requests(): Set<Request> {
            // Example for SaveChanges with siteId set. If the image is A and the copy is B, the
            // request is UpdateSite(siteImageUri=A, deleteSiteImage=false). If the image is null
            // and the copy is B, it is (null, true). If both are A, it is (null, false), which
            // updates only the properties.
            return when (this) {
                is DeleteSite -> data.siteId?.let { setOf(Request.DeleteSite(it)) }
                is Load -> data.siteId?.let { siteId -> setOf(Request.LoadSite(siteId)) } ?: setOf(Request.LoadTemplate)
                is UpdatePicture -> null
                is DeletePicture -> null
                is Close -> null
                is GoToRoot -> null
                is OnBackPressed -> null
                is Edit -> null
                is ShowRequestError -> null
                is InvalidatedAccessToken -> null
                is SaveChanges -> data.siteId?.let { siteId ->
                    setOf(
                        Request.UpdateSite(
                            siteId = siteId,
                            layout = data.cmcdSectionLayout,
                            siteImageUri = data.siteImageUri.takeIf { it != data.copySiteImageUri },
                            deleteSiteImage = data.siteImageUri == null && data.copySiteImageUri != null,
                        ),
                    )
                } ?: setOf(
                    Request.CreateSite(
                        payload = data.cmcdSectionLayout.toCmcdPropertiesPayload(),
                    ),
                )
                is SaveSiteAndReturnResult -> setOf(
                    Request.CreateSite(
                        payload = data.cmcdSectionLayout.toCmcdPropertiesPayload(),
                    ),
                )
                is SetFragmentResult -> setOf(Request.SetFragmentResult(data))
                is UpdateRequired -> null
                is AcceptDataProcessingAgreement -> setOf(MonitoringRequest.AcceptProcessingAgreement)
                is ProcessingAgreementDenied -> null
                is ChangesNotSavedDialog -> null
            } ?: emptySet()
        }

        /**
         * ProcessingAgreementDenied is checked before the event type, so that state passes every
         * event to onProcessingAgreementDeniedState. The helper gets builders for
         * AcceptDataProcessingAgreement, Close or the wrapped previous state. All other states
         * branch on CommonEvent, Error, Ui and Data events.
         */
        override fun reduce(event: Event): State = when (this) {
            is ProcessingAgreementDenied,
-> onProcessingAgreementDeniedState(
                event,
                { AcceptDataProcessingAgreement(previousState) },
                { Close(data) },
                { previousState })
            else -> when (event) {
                is CommonEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { state -> InvalidatedAccessToken(state) },
                    GoToRoot(data),
                    { GoToRoot(data) })
                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) {
                        // A second token error while already in InvalidatedAccessToken keeps this
                        // state rather than wrapping it again.
                        this
                    } else {
                        // Wrapping the current state keeps its Data reachable through
                        // previousState. Pressing back from here returns to Edit with that Data.
                        InvalidatedAccessToken(this)
                    }
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired(data)
                    is RequestErrorEvent.RequestError -> ShowRequestError(
                        data = data,
                        requestError = RequestErrorContent.SimpleRequestError(exception = event.exception),
                    )
                }
                is Event.Ui -> when (event) {
                    is Event.Ui.OnBackPressed -> when {
                        // Back from the token state leaves the wrapper and resumes editing with
                        // the same Data instead of closing.
                        this is InvalidatedAccessToken -> Edit(data)
                        // Back from a request error dismisses the error and resumes editing.
                        this is ShowRequestError -> Edit(data)
                        // Unsaved layout or image differences ask for confirmation first.
                        // DiscardChangedConfirmed then closes, and DiscardChangedDismissed returns
                        // to Edit.
                        data.hasChanges() -> ChangesNotSavedDialog(data)
                        else -> Close(data)
                    }
                    is Event.Ui.SaveSiteAndReturnResult -> SaveSiteAndReturnResult(data)
                    is Event.Ui.DismissBottomSheet -> Edit(
                        data = data.collapseSheet(),
                    )
                    is Event.Ui.OnLayoutChanged -> Edit(
                        data = data.copy(cmcdSectionLayout = data.cmcdSectionLayout.onSectionItemChanged(event.cmcdSectionItem).applyItemDependencies()).updateStandardBottomSheetLayoutState(),
                    )
                    is Event.Ui.SaveChanges -> SaveChanges(data)
                    is Event.Ui.DeletePicture -> Edit(data.copy(siteImageUri = null).collapseSheet().updateStandardBottomSheetLayoutState())
                    is Event.Ui.PictureProvided -> Edit(data.copy(siteImageUri = event.uri).updateStandardBottomSheetLayoutState())
                    is Event.Ui.DiscardChangedConfirmed -> Close(data)
                    is Event.Ui.DiscardChangedDismissed -> Edit(data)
                    is Event.Ui.OnHeaderClicked -> Edit(
                        data = if (data.siteImageUri == null) {
                            // With no image, the header opens the sheet for picking media.
                            data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(isVisible = true, sheet = CanPickPhotoSheet.PickMediaSheet))
                        } else if (data.siteImageUri != null) {
                            // With an image present, the header opens the sheet for showing or
                            // deleting it.
                            data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(isVisible = true, sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet))
                        } else {
                            data
                        },
                    )
                }
                is Event.Data -> when (event) {
                    is Event.Data.TemplateLoaded ->
                        Edit(
                            data = data.copy(
                                cmcdSectionLayout = event.layout,
                                copyCmcdSectionLayout = event.layout,
                            ),
                        )
                    is Event.Data.SiteCreated -> data.copy(
                        siteId = event.siteId,
                        copyCmcdSectionLayout = data.cmcdSectionLayout,
                    ).updateStandardBottomSheetLayoutState().let { newData ->
                        when (this) {
                            is SaveSiteAndReturnResult ->
                                    SetFragmentResult(newData)
                                else ->
                                    Edit(newData)
                        }
                    }
                    is Event.Data.LocalChangesDiscarded -> Edit(
                        data = data.copy(cmcdSectionLayout = data.copyCmcdSectionLayout).updateStandardBottomSheetLayoutState(),
                    )
                    is Event.Data.SiteLoaded -> when (this) {
                        is Load ->
                            Edit(
                                data = data.copy(
                                    siteId = event.site.siteId,
                                    siteName = event.site.name,
                                    siteImageUri = if (event.site.hasPicture.value) event.site.siteId.pictureUrl(CMCDContext.CM) else null,
                                    copySiteImageUri = if (event.site.hasPicture.value) event.site.siteId.pictureUrl(CMCDContext.CM) else null,
                                    cmcdSectionLayout = CmcdSectionLayout(Version(0), event.site.sections.toPersistentList()),
                                    copyCmcdSectionLayout = CmcdSectionLayout(Version(0), event.site.sections.toPersistentList()),
                                ),
                            )
                        is Edit ->
                            copy(
                                data = data.copy(
                                    siteId = event.site.siteId,
                                    siteName = event.site.name,
                                ),
                            )
                        else -> this
                    }
                    is Event.Data.SiteUpdated -> Edit(
                        data = data.copy(
                            copySiteImageUri = data.siteImageUri,
                            copyCmcdSectionLayout = data.cmcdSectionLayout,
                        ).updateStandardBottomSheetLayoutState(),
                    )
                    is Event.Data.SiteDeleted -> Close(data)
                    is Event.Data.FragmentResultSet -> Close(data)
                }
            }
        }

        /**
         * Maps to NavigationAction.GoBack and requests nothing.
         */
        @Parcelize
        data class Close(override val data: Data) : State

        /**
         * Leads to Close on DiscardChangedConfirmed and back to Edit on DiscardChangedDismissed.
         */
        @Parcelize
        data class ChangesNotSavedDialog(override val data: Data) : State

        /**
         * Keeps the whole interrupted state, not only its Data, so it can be restored later.
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            /**
             * Reads through previousState, so any depth of wrapping reports the innermost Data.
             */
            override val data: Data get() = previousState.data
        }

        /**
         * Requests MonitoringRequest.AcceptProcessingAgreement and keeps the interrupted state.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            /**
             * Reads through previousState, as in the other wrapper states.
             */
            override val data: Data get() = previousState.data
        }

        /**
         * reduce passes every event in this state to onProcessingAgreementDeniedState.
         */
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            /**
             * Reads through previousState, as in the other wrapper states.
             */
            override val data: Data get() = previousState.data
        }

        /**
         * Maps to NavigationAction.GoToRoot. CommonEvent handling leads here.
         */
        @Parcelize
        data class GoToRoot(override val data: Data) : State

        /**
         * Navigates through navigateToUpdateRequired and requests nothing.
         */
        @Parcelize
        data class UpdateRequired(override val data: Data) : State

        /**
         * Requests DeleteSite only when siteId is set. The resulting SiteDeleted event closes the
         * screen.
         */
        @Parcelize
        data class DeleteSite(override val data: Data) : State

        /**
         * Holds the failed request's exception for display. Back returns to Edit with the same
         * Data.
         */
        @Parcelize
        data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent.SimpleRequestError) : State

        @Parcelize
        data class DeletePicture(override val data: Data) : State

        @Parcelize
        data class UpdatePicture(override val data: Data, val picture: Picture) : State

        /**
         * Entry state that asks for the site when siteId is set, or for a template otherwise. Only
         * this state copies a loaded site into both the working and the saved fields.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * Idle editing state with no requests. Most Ui events return here.
         */
        @Parcelize
        data class Edit(override val data: Data) : State

        /**
         * Asks for UpdateSite or CreateSite depending on siteId. The Data event that answers leads
         * back to Edit.
         */
        @Parcelize
        data class SaveChanges(override val data: Data) : State

        /**
         * Always asks for CreateSite, even if siteId is set. SiteCreated then leads to
         * SetFragmentResult instead of Edit.
         */
        @Parcelize
        data class SaveSiteAndReturnResult(override val data: Data) : State

        /**
         * Asks for Request.SetFragmentResult with this Data. FragmentResultSet then closes the
         * screen.
         */
        @Parcelize
        data class SetFragmentResult(override val data: Data) : State

        @Parcelize
        data class OnBackPressed(override val data: Data) : State

        /**
         * Each edited value is paired with a copy of its last loaded or saved version:
         * siteImageUri with copySiteImageUri, and cmcdSectionLayout with copyCmcdSectionLayout.
         * hasChanges compares the pairs. Load, SiteUpdated and SiteCreated refresh the copies.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId?,
            val siteName: Name = Name(""),
            val siteImageUri: Uri? = null,
            val copySiteImageUri: Uri? = null,
            val cmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.None,
            val copyCmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.None,
            val standardBottomSheetLayoutState: BottomSheetLayoutState<EditSiteModalSheets> =
                BottomSheetLayoutState(
                    isVisible = false,
                    sheet = HasSaveButtonSheet.SaveButtonSheet,
                ),
            override val bottomSheetLayoutState: BottomSheetLayoutState<EditSiteBottomSheets> = BottomSheetLayoutState(isVisible = false, sheet = CanPickPhotoSheet.PickMediaSheet),
            val startForResult: Boolean = false,
        ) : Equatable,
            Parcelable,
            BottomSheetLayoutState.HasBottomSheetLayoutState<EditSiteBottomSheets, Data> {

            /**
             * Changes only bottomSheetLayoutState. standardBottomSheetLayoutState, the save sheet,
             * keeps its visibility.
             */
            override fun collapseSheet(): Data {
                return copy(bottomSheetLayoutState = collapse())
            }

            /**
             * Opens the given sheet through the interface's expand helper and returns a new Data.
             */
            override fun expandSheet(sheet: EditSiteBottomSheets): Data = copy(bottomSheetLayoutState = expand(sheet))

            /**
             * A non-null layout is compared instead of the working one, so a candidate layout can
             * be tested before it is stored. Example: same image with an edited section gives
             * true, and identical layout and image give false.
             */
            fun hasChanges(layout: CmcdSectionLayout? = null): Boolean {
                // Images compare by Uri equality, so a different Uri for the same picture counts
                // as a change.
                return (layout ?: cmcdSectionLayout).findChanges(copyCmcdSectionLayout) || siteImageUri != copySiteImageUri
            }

            /**
             * The save sheet is visible exactly when hasChanges(layout) is true, but only when the
             * screen is not started for a result.
             */
            fun updateStandardBottomSheetLayoutState(layout: CmcdSectionLayout? = null): Data = if (!startForResult) {
                copy(
                    standardBottomSheetLayoutState = standardBottomSheetLayoutState.copy(
                        isVisible = hasChanges(layout),
                    ),
                )
            } else {
                // When startForResult is true, visibility is left as it was, which is false unless
                // set elsewhere.
                this
            }
        }

        companion object {
            /**
             * Key under which Request.SetFragmentResult hands over the bundle holding State.Data.
             */
            const val REQUEST_KEY: String = "OnBuildingSaved"
        }
    }
}
