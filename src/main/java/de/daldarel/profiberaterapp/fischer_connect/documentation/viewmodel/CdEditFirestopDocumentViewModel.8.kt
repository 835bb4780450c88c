package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.cdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Groups this screen's State types. The behaviour lives in the exhaustive when expressions of
 * State.
 */
object CdEditFirestopDocumentViewModel {

    /**
     * Every state is Parcelable and answers both requests() and getNavigationAction(). Each state
     * decides what gets sent and where to go without holding separate mutable fields.
     */
    sealed interface State :
        FeedbackSystemState<State, Event, Request>,
        Equatable,
        Parcelable
    {

        // Carries the product chosen for deletion together with the current data. It produces no
        // request and no navigation itself.
        @Parcelize
        data class DeleteFirestopProductRequest(
            override val data: Data,
            val product: SelectableFirestopProduct
        ) : State

        // Only data-bearing states issue requests. The when has no else branch, so a new State
        // subtype will not compile until it is listed here.
        override fun requests(): Set<Request> =
            when (this) {
                is Edit, is ShowRequestError, is ProcessingAgreementDenied, is Close, is GoToRoot, is InvalidatedAccessToken, is UpdateRequired, is UploadFirestopPictureRequest, is ShowOrDeleteFirestopPictureRequest, is ConfirmFirestopPictureDeletion, is SelectFirestopProduct, is ChangesNotSavedDialog, is DeleteFirestopProductRequest, is EditAreaMap -> emptySet()
                is Load ->
                    setOfNotNull(
                        data.documentId?.let { documentId ->
                            Request.LoadFirestopDocument(documentId = documentId, planId = data.planId)
                        } ?: Request.LoadTemplate(siteId = data.siteId, planId = data.planId),
                    )
                is UpdateFirestopDocument -> {
                    // Reads the status from the snapshot layout: the first section that holds a
                    // CdFirestopStatusItem, and the first such item in it. Sections without one
                    // are skipped. The result is null when no section has the item.
                    val statusBefore =
                        data.copyCmcdSectionLayout.sections
                            .firstNotNullOfOrNull { section ->
                                section
                                    .items
                                    .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                    .firstOrNull()
                            }
                            ?.cdFirestopDocumentStatus()
                    // Same lookup on the edited layout, so the two values can be compared below.
                    val statusNew =
                        data.cmcdSectionLayout.sections
                            .firstNotNullOfOrNull { section ->
                                section
                                    .items
                                    .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                    .firstOrNull()
                            }
                            ?.cdFirestopDocumentStatus()
                    // A document id is required to update, so without one the set stays empty and
                    // nothing is sent. The status is sent only when it differs from the snapshot,
                    // and null means unchanged. The location is sent only when the area map
                    // differs from copyAreaMapState, and only the first marker's position is used.
                    // A changed map with no markers sends a null location.
                    setOfNotNull(
                        data.documentId?.let { documentId ->
                            Request.UpdateFirestopDocument(
                                documentId = documentId,
                                sectionLayout = data.cmcdSectionLayout,
                                status =
                                    statusNew
                                        .takeIf { it != statusBefore },
                                location =
                                    data.takeIf { it.areaMapState != it.copyAreaMapState }
                                        ?.areaMapState
                                        ?.markers
                                        ?.firstOrNull()
                                        ?.planLocation
                                        ?.let { point ->
                                            CmcdPlanLocation(
                                                x = point.x,
                                                y = point.y,
                                            )
                                        },
                            )
                        },
                    )
                }
                is CreateFirestopDocument ->
                    setOf(
                        Request.CreateFirestopDocument(
                            targetId = data.targetId,
                            sectionLayout = data.cmcdSectionLayout,
                            status =
                                data.copyCmcdSectionLayout.sections
                                    .firstNotNullOfOrNull { section ->
                                        section
                                            .items
                                            .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                            .firstOrNull()
                                    }
                                    ?.cdFirestopDocumentStatus()
                                    .takeIf {
                                        it != data.cmcdSectionLayout.sections
                                            .firstNotNullOfOrNull { section ->
                                                section
                                                    .items
                                                    .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                                    .firstOrNull()
                                            }
                                            ?.cdFirestopDocumentStatus()
                                    },
                            location =
                                data.areaMapState.markers
                                    .firstOrNull()
                                    ?.planLocation
                                    ?.let { point ->
                                        CmcdPlanLocation(
                                            x = point.x,
                                            y = point.y,
                                        )
                                    },
                        ),
                    )
                is AcceptDataProcessingAgreement -> setOf(DocumentationRequest.AcceptProcessingAgreement)
                is PrintLabel -> setOf(Request.PrintLabel(label = cdFirestopLabel))
                is DiscardLocalChanges -> setOf(Request.DiscardLocalChanges(sectionLayout = data.cmcdSectionLayout))
                is DeleteLocalFirestopPicture -> setOf(Request.DeleteLocalFirestopPicture(item = item, pictureUri = pictureUri))
                is DeleteRemoteFirestopPicture -> setOf(Request.DeleteRemoteFirestopPicture(item = item, pictureId = pictureId))
            }

        // Only Close, GoToRoot, InvalidatedAccessToken, UpdateRequired, SelectFirestopProduct and
        // EditAreaMap navigate. Every other state returns null and stays on this screen. The when
        // has no else branch, so new states must be listed.
        override fun getNavigationAction(): NavigationAction? =
            when (this) {
                is ShowRequestError, is AcceptDataProcessingAgreement, is ProcessingAgreementDenied, is PrintLabel, is Load, is CreateFirestopDocument, is UpdateFirestopDocument, is Edit, is UploadFirestopPictureRequest, is ShowOrDeleteFirestopPictureRequest, is ConfirmFirestopPictureDeletion, is ChangesNotSavedDialog, is DeleteLocalFirestopPicture, is DeleteRemoteFirestopPicture, is DiscardLocalChanges, is DeleteFirestopProductRequest -> null
                is Close -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()
                is SelectFirestopProduct -> NavigationAction.Push(
                    Screens.SelectFirestopProduct(
                        SelectFirestopProductViewModel.State.Data(
                            products = products,
                        ),
                    ),
                )
                is EditAreaMap ->
                    NavigationAction.Push(
                        Screens.EditAreaMap(
                            EditAreaMapViewModel.State.Data(
                                title = title,
                                subtitle = subtitle,
                                areaMapState =
                                    data.areaMapState
                                        .asSetMarker(
                                            AreaPlanMarker.Firestop(
                                                id = data.documentId,
                                                number = data.documentNumber,
                                                // Status item value matched by enum name; unknown names are logged and fall back
                                                status =
                                                    data.cmcdSectionLayout.sections
                                                        .firstNotNullOfOrNull { section ->
                                                            section
                                                                .items
                                                                .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                                                .firstOrNull()
                                                        }
                                                        ?.value
                                                        ?.let { value ->
                                                            CdFirestopDocumentStatus.values().firstOrNull { it.name == value }
                                                                ?: CdFirestopDocumentStatus.FALLBACK.also {
                                                                    // An unknown name is logged as an error and falls
                                                                    // back. A missing status item or null value also
                                                                    // falls back, but without logging.
                                                                    DebugLog.e(
                                                                        CdFirestopDocumentStatus::class.simpleName,
                                                                        "$value not found.",
                                                                    )
                                                                }
                                                        }
                                                        ?: CdFirestopDocumentStatus.FALLBACK,
                                            ),
                                        ),
                            ),
                        ),
                    )
            }
    }
}
