package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.CanDelete
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdEditFirestopDocumentModalSheets
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SystemNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyPictureUris
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applySiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.cdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.clearAllInputs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findVariantsWithSystemNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.systemComplete
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.printer.PrinterException
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable

object CdEditFirestopDocumentViewModel {

    sealed interface State: FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Returns the next state for an event without side effects. Requests are derived from the
         * resulting state type.
         */
        override fun reduce(event: Event): State {
            val state = this
            // While the processing agreement is denied, every event goes through this handler and
            // the main dispatch below is never reached. The three results are: return to the
            // wrapped state, the coordinator root, or the root.
            if (state is ProcessingAgreementDenied) {
                return event.onProcessingAgreementDeniedState(
                    { state.previousState },
                    { GoToCoordinatorRoot(state.data) },
                    { GoToRoot(state.data) },
                )
            }
            return when (event) {
                is CommonDocumentationEvent -> {
                    // Events shared with other documentation screens are resolved by common
                    // handling. A re-login always leads to ShowReLogin.
                    event.onConstructionDocumentationEvent(
                        state = state,
                        reLogin = { ShowReLogin },
                        goToRoot = GoToRoot(data),
                        goToCoordinatorRoot = { GoToCoordinatorRoot(state.data) },
                    )
                }
                is Error -> {
                    when (event) {
                        is Error.UpdateRequired -> UpdateRequired(data)
                        is Error.InvalidatedAccessToken -> {
                            // A second invalidation while already invalidated unwraps to the saved
                            // state instead of nesting wrappers.
                            if (state is InvalidatedAccessToken) {
                                state.previousState
                            } else {
                                InvalidatedAccessToken(state)
                            }
                        }
                        is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(state)

                        is RequestErrorEvent.RequestError -> {
                            // Printer failures get titled content. All other exceptions use the
                            // simple form.
                            ShowRequestError(
                                data = state.data,
                                content = if (event.exception is PrinterException) {
                                    RequestErrorContent.ExceptionRequestError(
                                        title = RequestErrorTitle("Request error"),
                                        exception = event.exception,
                                    )
                                } else {
                                    RequestErrorContent.SimpleRequestError(
                                        exception = event.exception
                                    )
                                }
                            )
                        }
                    }
                }
                is Event.Data.TemplateLoaded -> {
                    // Site role is applied before dependencies so that dependencies see the
                    // role-adjusted items.
                    val cmcdSectionLayout = event.cmcdSectionLayout
                        .applySiteRole(state.data.siteRole)
                        .applyItemDependencies()

                    // The copy is taken from the raw template with inputs cleared, not from the
                    // processed layout. Both map states start equal so that cancelling marker
                    // placement has a snapshot to return to.
                    Edit(
                        data = state.data.copy(
                            cmcdSectionLayout = cmcdSectionLayout,
                            copyCmcdSectionLayout = event.cmcdSectionLayout.clearAllInputs(),
                            rootAreaMapState = event.areaMapState ?: state.data.areaMapState,
                            areaMapState = event.areaMapState ?: state.data.areaMapState,
                        ).updateStandardBottomSheetLayoutState(
                            layout = cmcdSectionLayout
                        )
                    )
                }

                is Event.Ui.SetMarkerClicked -> {
                    state.isEdit {
                        Edit(
                            data = state.data.expandSheet(
                                sheet = CdEditFirestopDocumentModalSheets.SetMarker
                            )
                        )
                    }
                }
                is Event.Ui.OkSetMarkerClicked -> {
                    Close(
                        data = state.data
                    )
                }

                is Event.Ui.CancelSetMarkerClicked -> {
                    // Discards any marker moved since load by restoring the snapshot map.
                    state.isEdit {
                        Edit(
                            data = it.data.copy(
                                areaMapState = it.data.rootAreaMapState
                            ).collapseSheet()
                        )
                    }
                }

                is Event.Ui.FirestopMarkerClicked -> {
                    // Marker taps do not change state here.
                    state
                }

                is Event.Ui.OnBackPressed -> {
                    // From a request error, back only dismisses the error. Elsewhere, unsaved
                    // changes trigger a confirmation dialog before closing.
                    when (state) {
                        // Just go back to edit
                        is ShowRequestError -> {
                            Edit(
                                data = state.data
                            )
                        }
                        else -> {
                            if (state.data.hasChanges()) {
                                ChangesNotSavedDialog(
                                    data = state.data
                                )
                            } else {
                                Close(
                                    data = state.data
                                )
                            }
                        }
                    }
                }

                is Event.Ui.ShowOrDeleteFirestopPictureRequest -> {
                    ShowOrDeleteFirestopPictureRequest(
                        data = state.data.expandSheet(
                            sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                        ),
                        item = event.item,
                        picture = event.picture,
                    )
                }
                is Event.Ui.ResetPictureSelectedIndex -> {
                    // Applies the item carried by the event, re-runs dependencies and closes the
                    // sheet, keeping the current state type.
                    state.copy(
                        data = state.data.copy(
                            cmcdSectionLayout = state.data.cmcdSectionLayout
                                .onSectionItemChanged(event.item)
                                .applyItemDependencies()
                        ).collapseSheet()
                    )
                }

                is Event.Ui.DismissBottomSheet -> {
                    // copy keeps the current state type and only refreshes and collapses the
                    // sheet.
                    state.copy(
                        data = state.data
                            .updateStandardBottomSheetLayoutState()
                            .collapseSheet(),
                    )
                }

                is Event.Data.LabelPrinted -> {
                    Edit(
                        data = state.data
                    )
                }
                is Event.Data.FirestopDocumentLoaded -> {
                    // A plan sent with the event wins over the current map.
                    val areaMapState = event.areaPlan?.asShow() ?: state.data.areaMapState
                    val poi = FirestopPoi(
                        number = PoiNumber.FireStop(
                            value = event.firestopDocument.number.value
                        ),
                        status = event.firestopDocument.status,
                        statusLabel = event.firestopDocument.statusLabel,
                        location = event.firestopDocument.location,
                    )
                    // A marker is only placed when the document has a location. If asShow returns
                    // null, the plan is shown without a marker.
                    val updatedAreaMapState = if (event.firestopDocument.location != null) {
                        areaMapState.asShow(
                            marker = event.firestopDocument.location.toFirestopMarker(
                                number = poi.number,
                                poiUid = event.firestopDocument.id,
                                status = event.firestopDocument.status
                            )
                        ) ?: areaMapState
                    } else {
                        areaMapState
                    }

                    // Both map states get the loaded map, which becomes the snapshot restored on
                    // cancel. The copy keeps the document layout as delivered, without site role,
                    // dependencies or picture URIs.
                    Edit(
                        data = state.data.copy(
                            areaMapState = updatedAreaMapState,
                            rootAreaMapState = updatedAreaMapState,
                            poi = poi,
                            number = event.firestopDocument.number,
                            name = event.firestopDocument.name,
                            cmcdSectionLayout = event.firestopDocument.layout
                                .applySiteRole(event.firestopDocument.siteRole)
                                .applyItemDependencies()
                                .let { layout ->
                                    layout.copy(
                                        sections = layout.sections.applyPictureUris(
                                            sectionContext = CmcdSectionItem.SectionContext.Firestop
                                        )
                                    )
                                },
                            copyCmcdSectionLayout = event.firestopDocument.layout,
                        ),
                    )
                }

                is Event.Ui.ChangeLayout -> {
                    // With a selected index the user is viewing an existing picture, so nothing
                    // changes. Without one, the pick-media sheet opens for a new upload.
                    if (event.item is CmcdSectionItem.CdFirestopPicturesItem) {
                        if (event.item.selectedIndex != null) {
                            Edit(
                                data = state.data,
                            )
                        } else {
                            UploadFirestopPictureRequest(
                                data = state.data.expandSheet(
                                    sheet = CanPickPhotoSheet.PickMediaSheet
                                ),
                                item = event.item
                            )
                        }
                    } else if (event.item is CmcdSectionItem.CdFirestopStatusItem) {
                        // An unknown status value falls back to the status item of the unchanged layout copy
                        val item =
                            HasAsEnumValue.Companion.find(
                                value = (event.item as CmcdSectionItem.CdFirestopStatusItem).value,
                                fallbackValue = CdFirestopDocumentStatus.FALLBACK,
                            )
                            .takeIf { it != CdFirestopDocumentStatus.FALLBACK }
                            ?.let { event.item as CmcdSectionItem.CdFirestopStatusItem }
                            ?: state.data.copyCmcdSectionLayout.sections
                                .firstNotNullOfOrNull { section ->
                                    section.items.filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                        .firstOrNull()
                                }

                        // When the layout copy has no status item either, the changed item is
                        // applied as it came in.
                        val effectiveItem = item ?: event.item

                        // The first marker takes the status of the status item
                        val areaMapState = if (effectiveItem is CmcdSectionItem.CdFirestopStatusItem) {
                            // Only possible if the data contains at least one marker
                            (state.data.areaMapState.markers.firstOrNull() as? AreaPlanMarker.Firestop)
                                ?.copy(
                                    firestopDocumentStatus = effectiveItem.cdFirestopDocumentStatus()
                                )?.let { marker ->
                                    state.data.areaMapState.asShow(
                                        marker = marker
                                    )
                                }
                        } else {
                            null
                        }

                        // The layout before applyItemDependencies drives the bottom sheet, while
                        // the stored layout has dependencies applied. The warning flag is
                        // recomputed on every change, so editing any item other than
                        // "systemNumber" clears a pending warning.
                        val currentLayout: CmcdSectionLayout = state.data.cmcdSectionLayout
                            .onSectionItemChanged(effectiveItem)

                        state.copy(
                            data = state.data.copy(
                                cmcdSectionLayout = currentLayout.applyItemDependencies(),
                                areaMapState = areaMapState ?: state.data.areaMapState,
                                showSystemOrEjNumberChangedProductWarning = effectiveItem.id.value == "systemNumber" &&
                                    !currentLayout.systemComplete()
                            ).updateStandardBottomSheetLayoutState(
                                layout = currentLayout
                            )
                        )
                    } else {
                        // Same as the status branch, but the marker map stays untouched.
                        val currentLayout: CmcdSectionLayout = state.data.cmcdSectionLayout
                            .onSectionItemChanged(event.item)
                        state.copy(
                            data = state.data.copy(
                                cmcdSectionLayout = currentLayout.applyItemDependencies(),
                                areaMapState = state.data.areaMapState,
                                showSystemOrEjNumberChangedProductWarning = event.item.id.value == "systemNumber" &&
                                    !currentLayout.systemComplete()
                            ).updateStandardBottomSheetLayoutState(
                                layout = currentLayout
                            )
                        )
                    }
                }
                is Event.Ui.SelectFirestopProduct -> {
                    // A product in the event means an existing entry was tapped and goes to
                    // deletion. Null opens the selection list.
                    if (event.selectableFirestopProduct != null) {
                        DeleteFirestopProductRequest(
                            data = state.data.expandSheet(CanDelete.Delete),
                            product = event.selectableFirestopProduct
                        )
                    } else {
                        SelectFirestopProduct(
                            data = state.data,
                            products = event.products
                        )
                    }
                }

                is Event.Ui.UploadFirestopPictureRequest -> {
                    UploadFirestopPictureRequest(
                        data = state.data.expandSheet(
                            CanPickPhotoSheet.PickMediaSheet
                        ),
                        item = event.item
                    )
                }

                is Event.Ui.UploadFirestopPicture -> {
                    // The picture is appended only when the current state holds the item to upload
                    // into. From any other state the data passes through unchanged. New pictures
                    // are stored as Right(uri), which marks them as local.
                    Edit(
                        data = if (state is UploadFirestopPictureRequest) {
                            state.data.copy(
                                cmcdSectionLayout = state.data.cmcdSectionLayout
                                    .onSectionItemChanged(
                                        state.item.copy(
                                            values = state.item.values + ParcelableEither.Right(
                                                event.uri
                                            ),
                                        )
                                    )
                            ).updateStandardBottomSheetLayoutState()
                             .collapseSheet()
                        } else {
                            state.data
                        }
                    )
                }

                is Event.Ui.UpdateFirestopDocument -> {
                    // A document without an id has never been saved, so the first save creates it.
                    if (state.data.documentId == null) {
                        CreateFirestopDocument(
                            data = state.data
                        )
                    } else {
                        UpdateFirestopDocument(
                            data = state.data,
                        )
                    }
                }
                is Event.Data.FirestopDocumentCreated -> {
                    // Storing the returned id routes later saves to the update path.
                    Edit(
                        data = state.data.copy(
                            documentId = event.documentId
                        ).setLayoutsAndUpdateStandardBottomSheet(
                            layout = event.cmcdSectionLayout
                        )
                    )
                }
                is Event.Data.FirestopDocumentUpdated -> {
                    Edit(
                        data = state.data.setLayoutsAndUpdateStandardBottomSheet(
                            layout = event.cmcdSectionLayout
                        )
                    )
                }

                is Event.Ui.ConfirmFirestopPictureDeletion -> {
                    // Without a pending show-or-delete request there is no picture to delete, so
                    // only the sheet closes.
                    if (state is ShowOrDeleteFirestopPictureRequest) {
                        ConfirmFirestopPictureDeletion(
                            data = state.data.collapseSheet(),
                            item = state.item,
                            picture = state.picture,
                        )
                    } else {
                        state.copy(
                            data = state.data.collapseSheet(),
                        )
                    }
                }

                is Event.Ui.FirestopPictureDeletionConfirmed -> {
                    // Only acts after the confirmation step. In any other state the event is
                    // ignored.
                    if (state is ConfirmFirestopPictureDeletion) {
                        // Left holds the id of an uploaded picture and Right a local URI, so each
                        // side needs its own deletion path.
                        when (state.picture) {
                            is ParcelableEither.Left -> {
                                DeleteRemoteFirestopPicture(
                                    data = state.data,
                                    item = state.item,
                                    firestopPictureId = state.picture.value
                                )
                            }

                            is ParcelableEither.Right -> {
                                DeleteLocalFirestopPicture(
                                    data = state.data,
                                    item = state.item,
                                    uri = state.picture.value
                                )
                            }
                        }
                    } else {
                        state
                    }
                }
                is Event.Data.FirestopDocumentationPictureDeleted -> {
                    // Removes every entry on the same side with an equal value, including
                    // duplicates. Entries on the other side are kept even if their value matches.
                    // The item is taken from the event, not re-read from the layout.
                    val item = when (event.picture) {
                        is ParcelableEither.Left -> {
                            event.item.copy(
                                values = event.item.values.filter { picture ->
                                    when (picture) {
                                        is ParcelableEither.Left -> {
                                            picture.value != event.picture.value
                                        }
                                        is ParcelableEither.Right -> {
                                            true
                                        }
                                    }
                                },
                            )
                        }
                        is ParcelableEither.Right -> {
                            event.item.copy(
                                values = event.item.values.filter { picture ->
                                    when (picture) {
                                        is ParcelableEither.Left -> {
                                            true
                                        }
                                        is ParcelableEither.Right -> {
                                            picture.value != event.picture.value
                                        }
                                    }
                                },
                            )
                        }
                    }
                    Edit(
                        data = (state.data.copy(
                            cmcdSectionLayout = state.data.cmcdSectionLayout.onSectionItemChanged(
                                item = item
                            )
                        ).updateStandardBottomSheetLayoutState())
                    )
                }
                is Event.Ui.FirestopPictureDeletionDismissed -> {
                    Edit(
                        data = state.data
                    )
                }
                is Event.Data.FirestopProductSelected -> {
                    // Only the first products item across all sections receives the product.
                    // Without one, the data stays unchanged.
                    val item = state.data.cmcdSectionLayout.sections
                        .firstNotNullOfOrNull { section ->
                            section.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                                .firstOrNull()
                        }
                    val newItem = item?.copy(
                        productValues = item.productValues.plus(
                            element = event.firestopProduct
                        )
                    )
                    Edit(
                        data = if (newItem != null) {
                            val currentLayout: CmcdSectionLayout = state.data.cmcdSectionLayout
                                .onSectionItemChanged(newItem)
                            state.data.copy(
                                cmcdSectionLayout = currentLayout.applyItemDependencies()
                            ).updateStandardBottomSheetLayoutState(
                                layout = currentLayout
                            )
                        } else {
                            state.data
                        }
                    )
                }
                is Event.Ui.DeleteFirestopProduct -> {
                    Edit(
                        data = if (state is DeleteFirestopProductRequest) {
                            // Removes every product with the requested id. Outside a delete
                            // request the data stays unchanged.
                            val item = state.data.cmcdSectionLayout.sections
                                .firstNotNullOfOrNull { section ->
                                    section.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                                        .firstOrNull()
                                }
                            val newItem = item?.copy(
                                productValues = item.productValues.filter { product ->
                                    product.id != state.product.id
                                }
                            )
                            if (newItem != null) {
                                val currentLayout: CmcdSectionLayout =
                                    state.data.cmcdSectionLayout.onSectionItemChanged(newItem)
                                state.data.copy(
                                    cmcdSectionLayout = currentLayout.applyItemDependencies()
                                ).updateStandardBottomSheetLayoutState(layout = currentLayout)
                                    .collapseSheet()
                            } else {
                                state.data
                            }
                        } else {
                            state.data
                        }
                    )
                }

                is Event.Ui.DiscardChangedDismissed -> {
                    Edit(
                        data = state.data
                    )
                }

                is Event.Ui.DiscardChangedConfirmed -> {
                    DiscardLocalChanges(
                        data = state.data
                    )
                }

                is Event.Data.LocalChangesDiscarded -> {
                    // Only a discard started from the unsaved-changes dialog closes the screen.
                    // Otherwise editing continues.
                    if (state is DiscardLocalChanges) {
                        Close(
                            data = state.data,
                        )
                    } else {
                        Edit(
                            data = state.data,
                        )
                    }
                }

                is Event.Ui.EditAreaMap -> {
                    // A document with a name shows it as the title. Otherwise the create title
                    // resource is used.
                    EditAreaMap(
                        data = state.data,
                        title = state.data.name?.let {
                            ParcelableEither.Left(it.toTitle())
                        } ?: ParcelableEither.Right(ResourceTitle(R.string.cd_poi_create_title)),
                        null,
                    )
                }

                is Event.Data.FirestopMarkerSet -> {
                    // The new marker map replaces the current one but not the snapshot, so a later
                    // cancel can still restore the loaded map.
                    Edit(
                        data = state.data.copy(
                            areaMapState = event.areaMapState,
                        ).updateStandardBottomSheetLayoutState()
                    )
                }

                is Event.Ui.AcceptCompletingSystemOrEjNumberProducts -> {
                    // Adds to the products item every variant whose system number matches the
                    // display name of the selected "systemNumber" enum entry. If there is no such
                    // parameter item, it has no value, or there is no products item, the layout
                    // stays as it is. The warning is cleared in every case.
                    Edit(
                        data = state.data.copy(
                            cmcdSectionLayout = state.data.cmcdSectionLayout.sections
                                .asSequence()
                                .flatMap { it.items.filterIsInstance<CmcdSectionItem.CmcdParameterItem>() }
                                .firstOrNull { it.id.value == "systemNumber" }
                                ?.takeIf { it.value != null }
                                ?.let { item ->
                                    val systemOrEjNumberItem = item
                                    val productsItem =
                                        state.data.cmcdSectionLayout.sections
                                            .firstNotNullOfOrNull { section ->
                                                section.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                                                    .firstOrNull()
                                            }
                                    // enumValues must be non-null and hold an entry whose value
                                    // equals the item value, otherwise !! or first throws.
                                    // distinct keeps the first occurrence, so existing products
                                    // keep their order and re-added variants are dropped.
                                    productsItem?.copy(
                                        productValues = (productsItem.productValues + productsItem.products.findVariantsWithSystemNumber(
                                            number = SystemNumber(
                                                value = systemOrEjNumberItem.enumValues!!
                                                    .first { enum -> enum.value == systemOrEjNumberItem.value }.displayName
                                            ),
                                        )).distinct()
                                    )
                                }?.let { item ->
                                    state.data.cmcdSectionLayout.onSectionItemChanged(item)
                                        .applyItemDependencies()
                                }
                                ?: state.data.cmcdSectionLayout,
                            showSystemOrEjNumberChangedProductWarning = false,
                        )
                    )
                }
                is Event.Ui.DeclineCompletingSystemOrEjNumberProducts -> {
                    // Just reset the warning here
                    Edit(
                        data = state.data.copy(
                            showSystemOrEjNumberChangedProductWarning = false
                        )
                    )
                }
            }
        }

    }
}
