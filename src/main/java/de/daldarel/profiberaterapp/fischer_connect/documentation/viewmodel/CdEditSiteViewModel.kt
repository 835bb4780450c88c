/*
 * Drives the screen for creating or editing a documentation site as a feedback-system state
 * machine. UI and data events go into State.reduce, and each resulting state names its follow-up
 * work in requests(). The effects function turns each Request into repository calls, whose results
 * come back as Data events. Every state wraps one Data value, so moving between states never loses
 * the form contents, the loaded site or the picture selection. Data keeps a current and an initial
 * copy of sections, image URI and picture flags, and comparing them decides whether finishing or
 * going back saves, asks to discard or just closes. Deleting a picture the site already had is
 * requested at once, while a newly picked picture is carried into the save request and compressed
 * in effects before upload.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdEditSiteViewModalSheets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPropertiesPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PersistentListParceler
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toCmcdPropertiesPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toProperties
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.HasBackPressHandling
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.onBackPressed
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.onConfirmBackPressClicked
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.toRight
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.parcelize.Parcelize
import de.daldarel.profiberaterapp.fischer_connect.common.compressBitmapWithMaxBytes
import de.daldarel.profiberaterapp.util.read
import kotlinx.coroutines.flow.flowOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.parcelize.WriteWith

/**
 * Namespace only: it groups the event, state and request types with the effects function that runs
 * requests, and it holds no state of its own.
 */
object CdEditSiteViewModel {
    /**
     * Everything reduce can receive. Ui events come from the screen, and Data events are emitted
     * by effects once a repository call has finished.
     */
    sealed interface Event {
        sealed interface Ui : Event {
            object SaveSite : Ui
            data class EditSite(val siteId: SiteId) : Ui
            /**
             * Carries the fragment so reduce can post the current Data as a fragment result before
             * it decides between saving and closing.
             */
            data class OnFinishPressed(val fragment: Fragment) : Ui
            /**
             * Handled per state: Edit and Show check for unsaved changes, an
             * InvalidatedAccessToken wrapping Edit behaves like Edit, and any other state stays as
             * it is.
             */
            object OnBackPressed : Ui
            object OnConfirmBackPressClicked : Ui
            object OnCancelBackPressClicked : Ui
            /**
             * Confirming the discard dialog closes without saving, and canceling returns to Show
             * with the data untouched.
             */
            object DialogConfirmed : Ui
            object DialogCanceled : Ui
            object OnHeaderClicked : Ui
            /**
             * A newly picked picture. Reduce only records it in Data and hides the sheet; the
             * upload happens later, with the save request.
             */
            data class UpdatePicture(val uri: Uri) : Ui
            object DeletePicture : Ui
        }

        sealed interface Data : Event {
            /**
             * Sent for a new site. Reduce runs applyItemDependencies over the template's sections
             * before showing them, as it does for loaded sites.
             */
            data class TemplateLoaded(val layout: CmcdSectionLayout) : Data
            data class SiteLoaded(
                val site: CmcdSite
            ) : Data

            /** id of created site */
            data class SiteCreated(val siteId: SiteId) : Data
            /** id of saved site */
            data class SiteSaved(val siteId: SiteId) : Data
            /**
             * Reduce replaces the matching item in the current sections and then re-applies item
             * dependencies, so dependent items follow the change.
             */
            data class SectionItemChanged(val item: CmcdSectionItem) : Data

            /**
             * Marks the loaded site as having a picture. It is emitted after the upload in both
             * UpdateSite and UploadSitePicture.
             */
            object PictureUploaded : Data

            /**
             * Last event of an UpdateSite request; reduce closes the screen on it.
             */
            object SiteUpdated : Data

            object SiteDeleted : Data

            /**
             * Clears both the current and the initial picture flag, so a later save no longer sees
             * a picture change.
             */
            object SitePictureDeleted : Data
        }
    }

    /**
     * Screen states. Each one wraps the same Data, and the state class alone decides which request
     * runs and where navigation goes. Parcelable lets the whole state be written into a Bundle.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        /**
         * Start state: it requests the site when Data holds a siteId, and the template otherwise.
         */
        @Parcelize
        data class Load(override val data: Data) : State
        /**
         * Edit and Show are both idle editing states. They differ in how back press and finish
         * test for changes, and in which events they accept; for example, OnHeaderClicked is
         * handled only in Show.
         */
        @Parcelize
        data class Edit(override val data: Data) : State
        @Parcelize
        data class Show(override val data: Data) : State
        /**
         * Waits for the user to confirm or cancel leaving after Edit's back-press check. Cancel
         * returns to Edit, and confirm leads to DeleteSite or SaveSite.
         */
        @Parcelize
        data class OnBackPressed(override val data: Data) : State
        @Parcelize
        data class DiscardChangesDialog(override val data: Data) : State
        /**
         * Close and GoToRoot exist to trigger navigation through navigationAction.
         */
        @Parcelize
        data class Close(override val data: Data) : State
        @Parcelize
        data class GoToRoot(override val data: Data) : State

        @Parcelize
        data class LoadTemplate(override val data: Data) : State
        /**
         * Issues SaveSite in create mode or UpdateSite in edit mode, with the picture part derived
         * in requests().
         */
        @Parcelize
        data class SaveSite(override val data: Data) : State
        /**
         * LoadSite, DeleteSite, DeleteSitePicture and UploadPicture each need data.siteId. When it
         * is null, requests() returns an empty set and the state waits for the next event.
         */
        @Parcelize
        data class LoadSite(override val data: Data) : State
        @Parcelize
        data class DeleteSite(override val data: Data) : State
        @Parcelize
        data class DeleteSitePicture(override val data: Data) : State
        @Parcelize
        data class UploadPicture(override val data: Data, val uri: Uri) : State

        // common states
        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            /**
             * The wrappers keep the interrupted state and expose its data. This lets reduce look
             * through them, for example to still save an Edit state's changes on finish.
             */
            override val data: Data
                get() = previousState.data
        }

        /**
         * Every event sent while in this state goes through onProcessingAgreementDeniedState
         * instead of the normal handling in reduce.
         */
        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * Its only request is the documentation screens' AcceptProcessingAgreement.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class UpdateRequired(override val data: Data) : State
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError
        ) : State

        /**
         * Only Close, GoToRoot, InvalidatedAccessToken and UpdateRequired navigate; every other
         * state returns null and stays on screen.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Close -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()

                else -> null
            }

        /**
         * Maps state and event to the next state. Side effects happen only through requests() and
         * effects, except for OnFinishPressed, which also posts a fragment result.
         */
        override fun reduce(event: Event): State {
            // A denied agreement intercepts every event. Accepting wraps this state, declining
            // closes, and lockCurrentState builds a Load with the same data.
            if (this is ProcessingAgreementDenied) {
                return onProcessingAgreementDeniedState(
                    event = event,
                    onAcceptDataProcessingAgreement = { AcceptDataProcessingAgreement(this) },
                    onDeclineDataProcessingAgreement = { Close(data) },
                    lockCurrentState = { Load(data) }
                )
            }
            // Event dispatch. Where the outcome depends on the current state, an inner when checks
            // it, and unmatched states mostly return this unchanged.
            return when (event) {
                is CommonDocumentationEvent -> event.onConstructionDocumentationEvent(
                    state = this,
                    onAcceptDataProcessingAgreement = { Edit(it.data) },
                    onGoToRoot = GoToRoot(data),
                    onRefresh = { Load(it.data) }
                )

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken ->
                        if (this is InvalidatedAccessToken) this
                        else InvalidatedAccessToken(this)

                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)

                    is Error.UpdateRequired -> UpdateRequired(data)

                    is RequestErrorEvent.RequestError -> ShowRequestError(
                        data,
                        RequestErrorContent.SimpleRequestError(exception = event.exception)
                    )
                }

                is Event.Data.SiteUpdated -> Close(data)

                is Event.Ui.OnFinishPressed -> {
                    // the result is stored under the simple class name of the data
                    val simpleName = Data::class.java.simpleName
                    DebugLog.d("BundleExtension", "simpleName: $simpleName")
                    // Posted before the save-or-close decision, so the result under REQUEST_KEY
                    // holds the data as it is now, even when a save request follows.
                    event.fragment.setFragmentResult(REQUEST_KEY, Bundle().apply { putParcelable(simpleName, data) })
                    // Only Edit, directly or under InvalidatedAccessToken, can lead to SaveSite
                    // here. havePropertiesChanged compares properties, image URI and picture, but
                    // not sections.
                    if (this is Edit && data.havePropertiesChanged()) {
                        SaveSite(data)
                    } else if (this is InvalidatedAccessToken &&
                        previousState is Edit &&
                        previousState.data.havePropertiesChanged()
                    ) {
                        SaveSite(previousState.data)
                    } else {
                        Close(data)
                    }
                }

                is Event.Ui.OnBackPressed -> when (this) {
                    is Edit -> data.onBackPressed(
                        onBackPressed = { OnBackPressed(data) },
                        onDelete = { DiscardChangesDialog(data) },
                        onClose = { Close(data) }
                    )

                    is Show -> {
                        // Show compares sections with initialSections. For example, one
                        // SectionItemChanged that alters a value makes them differ, so back asks
                        // to discard instead of closing.
                        if (data.sectionItemsChanged()) {
                            DiscardChangesDialog(data)
                        } else {
                            Close(data)
                        }
                    }

                    is InvalidatedAccessToken -> previousState.let { previousState ->
                        when (previousState) {
                            is Edit -> previousState.data.onBackPressed(
                                onBackPressed = { OnBackPressed(data) },
                                onDelete = { DiscardChangesDialog(data) },
                                onClose = { Close(data) }
                            )

                            else -> this
                        }
                    }

                    else -> this
                }

                is Event.Ui.OnConfirmBackPressClicked -> when (this) {
                    is OnBackPressed -> data.onConfirmBackPressClicked(
                        onDelete = { DeleteSite(data) },
                        onClose = { SaveSite(data) }
                    )

                    is InvalidatedAccessToken -> previousState.let { previousState ->
                        when (previousState) {
                            is Edit -> previousState.data.onConfirmBackPressClicked(
                                onDelete = { DeleteSite(previousState.data) },
                                onClose = { SaveSite(previousState.data) }
                            )

                            else -> Close(data)
                        }
                    }

                    else -> Close(data)
                }

                is Event.Ui.OnCancelBackPressClicked -> when (this) {
                    is OnBackPressed -> Edit(data)
                    else -> this
                }

                is Event.Data.SiteDeleted -> Close(data)

                is Event.Ui.OnHeaderClicked -> if (this is Show) {
                    // Chooses which sheet to open. If hasSitePicture is false or sitePicture is
                    // null, it opens PickMediaSheet. A Uri picture (Right) opens
                    // ShowOrDeleteMediaSheet. A SiteId picture (Left) falls back to the loaded
                    // site's hasPicture flag.
                    val newData =
                        if (data.hasSitePicture) {
                            if (data.sitePicture != null) {
                                if (data.sitePicture is ParcelableEither.Right) {
                                    data.copy(
                                        bottomSheetLayoutState =
                                        data.bottomSheetLayoutState.copy(
                                            isVisible = true,
                                            sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                                        )
                                    )
                                } else {
                                    // Requires a loaded site at this point, since data.site!!
                                    // throws when it is null.
                                    if (data.site!!.hasPicture.value) {
                                        data.copy(
                                            bottomSheetLayoutState =
                                            data.bottomSheetLayoutState.copy(
                                                isVisible = true,
                                                sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                                            )
                                        )
                                    } else {
                                        data.copy(
                                            bottomSheetLayoutState =
                                            data.bottomSheetLayoutState.copy(
                                                isVisible = true,
                                                sheet = CanPickPhotoSheet.PickMediaSheet
                                            )
                                        )
                                    }
                                }
                            } else {
                                data.copy(
                                    bottomSheetLayoutState =
                                    data.bottomSheetLayoutState.copy(
                                        isVisible = true,
                                        sheet = CanPickPhotoSheet.PickMediaSheet
                                    )
                                )
                            }
                        } else {
                            data.copy(
                                bottomSheetLayoutState =
                                data.bottomSheetLayoutState.copy(
                                    isVisible = true,
                                    sheet = CanPickPhotoSheet.PickMediaSheet
                                )
                            )
                        }
                    // The sheet is made visible in every branch; only the chosen sheet differs.
                    Show(newData)
                } else {
                    // Only Show opens the sheet; any other state ignores the header click.
                    this
                }

                is Event.Data.TemplateLoaded -> {
                    // Template sections get their item dependencies applied before display, just
                    // like loaded sites.
                    Show(
                        data = data.copy(
                            sections = event.layout.sections.applyItemDependencies()
                        )
                    )
                }

                is Event.Data.SiteCreated -> Show(
                    data = data.copy(
                        siteId = event.siteId
                    )
                )

                is Event.Data.SiteLoaded -> Show(
                    data = data.copy(
                        site = event.site,
                        sections = event.site.sections.applyItemDependencies(),
                        initialSections = event.site.sections.applyItemDependencies(),
                        siteImageUri = event.site.siteId.pictureUrl(CMCDContext.CD),
                        initialSiteImageUri = event.site.siteId.pictureUrl(CMCDContext.CD),
                        sitePicture = event.site.siteId.pictureUrl(CMCDContext.CD).toRight(),
                        sitePictureCopy = event.site.siteId.pictureUrl(CMCDContext.CD).toRight(),
                        hasSitePicture = event.site.hasPicture.value,
                        hasSitePictureCopy = event.site.hasPicture.value,
                    )
                )

                is Event.Data.SectionItemChanged -> {
                    // The change is merged first and dependencies are applied after, so each
                    // dependency sees the new value.
                    Show(
                        data = data.copy(
                            sections = data.sections
                                .onSectionItemChanged(event.item)
                                .applyItemDependencies()
                        )
                    )
                }

                is Event.Ui.SaveSite -> SaveSite(data)

                is Event.Data.SiteSaved -> Close(
                    data = data.copy(
                        siteId = event.siteId
                    )
                )

                is Event.Ui.EditSite -> LoadSite(data)

                is Event.Ui.DialogConfirmed -> Close(data)

                is Event.Ui.DialogCanceled -> Show(data)

                is CanCloseBottomSheet.CloseBottomSheet -> Show(
                    data = data.collapseBottomSheet()
                )

                is Event.Ui.UpdatePicture -> Show(
                    data = data.copy(
                        sitePicture = event.uri.toRight(),
                        hasSitePicture = true,
                        siteImageUri = event.uri
                    ).collapseBottomSheet()
                )

                is Event.Data.PictureUploaded -> Show(
                    data = data.copy(
                        site = data.site?.copy(hasPicture = HasPicture(true))
                    )
                )

                is Event.Ui.DeletePicture -> {
                    // Clears the picture and hides the sheet in one copy.
                    val newData = data.copy(
                        sitePicture = null,
                        hasSitePicture = false
                    ).collapseBottomSheet()
                    // If the site had a picture when loaded (hasSitePictureCopy), the deletion is
                    // requested at once through DeleteSitePicture. A picture picked only in this
                    // session is just dropped by Show. Example: a loaded site with a picture, then
                    // DeletePicture, goes to DeleteSitePicture and later SitePictureDeleted.
                    val nextState: (Data) -> State =
                        if (this.data.hasSitePictureCopy) ::DeleteSitePicture else ::Show
                    nextState(newData)
                }

                is Event.Data.SitePictureDeleted -> Show(
                    data = data.copy(
                        site = data.site?.copy(hasPicture = HasPicture(false)),
                        hasSitePicture = false,
                        hasSitePictureCopy = false,
                    )
                )
            }
        }

        /**
         * Turns the current state into at most one request. The when mixes Request,
         * DocumentationRequest and null branches, so its result is cast to Request? and then
         * wrapped in a one-element set, or becomes an empty set for null.
         */
        override fun requests(): Set<Request> = (when (this) {
            is LoadTemplate -> Request.LoadTemplate
            is SaveSite ->
                if (data.sitePicture == data.sitePictureCopy) {
                    // Compares the picture with its copy taken at load. Unchanged gives no uri and
                    // no change, an added picture gives its Uri and true, a removed one gives null
                    // and true, and any other pair gives null and false. Example: UpdatePicture on
                    // a site without a picture sets sitePicture to Right(uri) and hasSitePicture
                    // to true, which yields (uri, true).
                    Pair(null, false)
                } else if (data.hasSitePicture && !data.hasSitePictureCopy) {
                    Pair(
                        when (val sitePicture = data.sitePicture) {
                            is ParcelableEither.Right -> sitePicture.value
                            is ParcelableEither.Left -> null
                            // A Left or null picture carries no Uri, so only the change flag
                            // travels on.
                            null -> null
                        },
                        true
                    )
                } else if (!data.hasSitePicture && data.hasSitePictureCopy) {
                    Pair(null, true)
                } else {
                    Pair(null, false)
                }.let { (uri, hasSitePictureChanged) ->
                    when (data.openMode) {
                        // Create mode sends all section properties as a new-site payload. The
                        // picture, if any, is uploaded after creation in effects.
                        OpenMode.Create -> Request.SaveSite(
                            payload = data.sections.toProperties().let(::CmcdPropertiesPayload),
                            sitePictureUri = uri,
                            hasSitePictureChanged = hasSitePictureChanged
                        )

                        // Edit mode needs the siteId; without it the state issues no request.
                        OpenMode.Edit -> data.siteId?.let { siteId ->
                            Request.UpdateSite(
                                siteId = siteId,
                                payload = data.sections.toCmcdPropertiesPayload(),
                                sitePictureUri = uri,
                                hasSitePictureChanged = hasSitePictureChanged,
                            )
                        }
                    }
                }

            is LoadSite -> data.siteId?.let { siteId ->
                Request.LoadSite(
                    siteId = siteId
                )
            }

            is State.UploadPicture -> data.siteId?.let { siteId ->
                Request.UploadSitePicture(
                    siteId = siteId,
                    uri = uri
                )
            }

            is State.DeleteSitePicture -> data.siteId?.let { siteId ->
                Request.DeleteSitePicture(
                    siteId = siteId
                )
            }

            is Load -> data.siteId
                ?.let { siteId ->
                    Request.LoadSite(siteId)
                }
                ?: Request.LoadTemplate

            is DeleteSite -> data.siteId?.let { siteId -> Request.DeleteSite(siteId) }
            is AcceptDataProcessingAgreement -> DocumentationRequest.AcceptProcessingAgreement

            else -> null
        } as Request?)?.let { setOf(it) } ?: emptySet()

        /**
         * Form state shared by all states. Fields take their defaults from site when one is given.
         * Each initial or Copy field starts equal to its current twin, so a freshly built Data
         * reports no change.
         */
        @Parcelize
        data class Data(
            override val openMode: OpenMode,
            val site: CmcdSite? = null,
            val sections: @WriteWith<PersistentListParceler> PersistentList<CmcdSection> =
                site?.persistentSections() ?: persistentListOf(),
            val initialSections: List<CmcdSection> = sections,
            val siteId: SiteId? = site?.siteId,
            val siteName: Name? = site?.name,
            val sitePicture: ParcelableEither<SiteId, Uri>? = null,
            val sitePictureCopy: ParcelableEither<SiteId, Uri>? = null,
            val hasSitePicture: Boolean = false,
            val hasSitePictureCopy: Boolean = false,
            val siteImageUri: Uri? = site?.siteId?.pictureUrl(CMCDContext.CD),
            val initialSiteImageUri: Uri? = siteImageUri,
            val properties: List<DocumentProperty> = emptyList(),
            val initialProperties: List<DocumentProperty> = properties,
            val bottomSheetLayoutState: BottomSheetLayoutState<CdEditSiteViewModalSheets> =
                BottomSheetLayoutState(false, CanPickPhotoSheet.PickMediaSheet),
        ) : Equatable, Parcelable, HasBackPressHandling {
            // True as soon as any of the three pairs differs, for example after UpdatePicture
            // changes siteImageUri. Sections are covered separately by sectionItemsChanged.
            override fun havePropertiesChanged(): Boolean =
                properties != initialProperties ||
                    siteImageUri != initialSiteImageUri ||
                    sitePicture != sitePictureCopy

            // Used by Show's back-press handling to choose between DiscardChangesDialog and Close.
            fun sectionItemsChanged(): Boolean = sections != initialSections

            // Keeps the chosen sheet and only hides it; OnHeaderClicked picks the sheet again each
            // time anyway.
            fun collapseBottomSheet(): Data = copy(
                bottomSheetLayoutState = bottomSheetLayoutState.copy(isVisible = false)
            )
        }

        companion object {
            /**
             * Request key of the fragment result posted on OnFinishPressed. The receiving fragment
             * must listen under this same key.
             */
            const val REQUEST_KEY = "OnBuildingSaved"
        }
    }

    /**
     * Side effects a state asks for. The effects function runs each one and maps the outcome back
     * to Data events.
     */
    sealed interface Request : Equatable {
        /**
         * An object has no data fields, so ClassEquatable defines its equality by class.
         */
        object LoadTemplate : Request, Equatable by ClassEquatable(LoadTemplate::class)
        data class LoadSite(
            val siteId: SiteId
        ) : Request
        data class CreateSite(
            val payload: CmcdPropertiesPayload,
        ) : Request
        /**
         * Used in create mode. The site is created first, and then sitePictureUri, if not null, is
         * uploaded under the new site's id.
         */
        data class SaveSite(
            val payload: CmcdPropertiesPayload,
            val sitePictureUri: Uri?,
            val hasSitePictureChanged: Boolean
        ) : Request
        /**
         * Used in edit mode. A non-null sitePictureUri is uploaded; otherwise,
         * hasSitePictureChanged true deletes the stored picture. The properties are updated after
         * either step.
         */
        data class UpdateSite(
            val siteId: SiteId,
            val payload: CmcdPropertiesPayload,
            val sitePictureUri: Uri?,
            val hasSitePictureChanged: Boolean
        ) : Request
        data class DeleteSite(
            val siteId: SiteId
        ) : Request

        data class UploadSitePicture(
            val siteId: SiteId,
            val uri: Uri
        ): Request

        data class DeleteSitePicture(
            val siteId: SiteId
        ): Request
    }

    /**
     * 5 * 1024 * 1024 = 5,242,880. This is the maxBytes passed to compressBitmapWithMaxBytes for
     * every picture upload.
     */
    private const val maxPhotoSize = 1024 * 1024 * 5
    /**
     * Runs one request and emits the resulting events. Repository calls happen in order inside
     * infallibleFlow, so any exception, including one from compressedPhoto, becomes an event
     * through Error.factory and skips the remaining steps of that request.
     */
    fun effects(
        request: Request,
        cdSitesRepository: CdSitesRepository,
        cmcdSitesRepository: CmcdSitesRepository,
        notificationRepository: CmNotificationRepository,
        contentResolverProvider: () -> ContentResolver?
    ): InfallibleFlow<Event> = infallibleFlow(onError = Error.Companion::factory) {
        // The picture at uri, compressed for upload.
        fun compressedPhoto(uri: Uri) = contentResolverProvider()!!
            .read(uri)
            .compressBitmapWithMaxBytes(maxPhotoSize)
            .toRequestBody("image/jpeg".toMediaType())
        // Each branch wraps an already finished repository result in flowOf, so its event is
        // emitted only after the call has returned.
        when (request) {
            is Request.LoadTemplate -> emitAll(
                flowOf(cdSitesRepository.template())
                    .map(Event.Data::TemplateLoaded)
            )

            is Request.LoadSite -> emitAll(
                flowOf(cdSitesRepository.site(request.siteId.value))
                    .map { site -> Event.Data.SiteLoaded(site) }
            )

            is Request.CreateSite -> emitAll(
                flowOf(cmcdSitesRepository.createSite(
                    cmcdContext = CMCDContext.CD,
                    payload = request.payload
                ))
                    .map { response -> Event.Data.SiteCreated(response.siteId) }
            )

            is Request.SaveSite -> {
                // Arguments are positional here: payload first, context second. The upload needs
                // the id returned by this call, so creation must come first.
                val response = cmcdSitesRepository.createSite(request.payload, CMCDContext.CD)
                val sitePictureUri = request.sitePictureUri
                if (sitePictureUri != null) {
                    val photo = compressedPhoto(sitePictureUri)
                    cmcdSitesRepository.uploadSitePicture(
                        cmcdContext = CMCDContext.CD,
                        siteId = response.siteId.value,
                        payload = photo,
                    )
                }
                // SiteSaved is emitted only after creation and any upload have succeeded, and
                // reduce then closes with the new siteId.
                emitAll(
                    flowOf(response)
                        .map { Event.Data.SiteSaved(it.siteId) }
                )
            }

            is Request.UpdateSite -> {
                val sitePictureUri = request.sitePictureUri
                if (sitePictureUri != null) {
                    // This throws if the provider returns no ContentResolver. The exception stays
                    // inside infallibleFlow and goes to Error.factory.
                    val photo = compressedPhoto(sitePictureUri)
                    // Emits PictureUploaded before the update runs. Reduce shows on that event,
                    // and the later SiteUpdated closes the screen.
                    emitAll(
                        flowOf(cmcdSitesRepository.uploadSitePicture(
                            cmcdContext = CMCDContext.CD,
                            siteId = request.siteId.value,
                            payload = photo,
                        ))
                            .map { Event.Data.PictureUploaded }
                    )
                } else if (request.hasSitePictureChanged) {
                    // No new picture but a changed flag means the stored picture was removed.
                    emitAll(
                        flowOf(cmcdSitesRepository.deleteSitePicture(
                            cmcdContext = CMCDContext.CD,
                            siteId = request.siteId.value
                        ))
                            .map { Event.Data.SitePictureDeleted }
                    )
                }
                // Runs in every case, after any picture step, so a failed picture step leaves the
                // properties unsaved.
                emitAll(
                    flowOf(cmcdSitesRepository.updateSite(
                        cmcdContext = CMCDContext.CD,
                        siteId = request.siteId.value,
                        payload = request.payload
                    ))
                        .map { Event.Data.SiteUpdated }
                )
            }

            is Request.DeleteSite -> emitAll(
                flowOf(cmcdSitesRepository.deleteSite(
                    cmcdContext = CMCDContext.CD,
                    siteId = request.siteId.value
                ))
                    .map { Event.Data.SiteDeleted }
            )

            is Request.UploadSitePicture -> {
                // The content is read through the resolver and compressed with maxPhotoSize as the
                // limit, then sent as image/jpeg.
                val photo = compressedPhoto(request.uri)
                emitAll(
                    flowOf(cmcdSitesRepository.uploadSitePicture(
                        cmcdContext = CMCDContext.CD,
                        siteId = request.siteId.value,
                        payload = photo,
                    ))
                        .map { Event.Data.PictureUploaded }
                )
            }

            is Request.DeleteSitePicture -> emitAll(
                flowOf(cmcdSitesRepository.deleteSitePicture(
                    cmcdContext = CMCDContext.CD,
                    siteId = request.siteId.value
                )).map { Event.Data.SitePictureDeleted }
            )

            else -> emitAll(
                // the only other request is the documentation screens' AcceptProcessingAgreement
                flowOf(DocumentationRequest.AcceptProcessingAgreement.acceptProcessingAgreement())
            )
        }
    }
}
