package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.bottom_sheet.CanHandleLayoutTable
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Available
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Editable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyEditableState
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.filterPagesByType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.toCmcdLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable

/**
 * Namespace for the edit screen's state machine. Every screen state is a State, and reduce is the
 * only place that moves between them.
 */
object CmEditAssemblyProtocolViewModel {

    /**
     * States are Parcelable, so everything a state carries (data, item, index, pictureUri) must
     * stay parcelable.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        // Maps each incoming event to the next state.
        fun reduce(event: Event): State {
            // This when is exhaustive over Event, so a new event type must be handled here.
            // Branches that depend on the current state return `this` or Edit when the event
            // arrives out of order.
            return when (event) {
                is Event.Data.RequestError -> {
                    // A null exception message becomes an empty message. The current data is kept,
                    // so edits survive the error state.
                    val ex = event.exception
                    ShowRequestError(
                        data = data,
                        errorMessage = RequestErrorContent.SimpleRequestError(
                            title = RequestErrorTitle("Request error"),
                            message = RequestErrorMessage(ex.message ?: "")
                        )
                    )
                }

                is Event.Data.TemplateLoaded -> {
                    // The template and the working layout start out identical.
                    Edit(
                        data = data.copy(
                            templateLayout = event.layout,
                            layout = event.layout,
                        )
                    )
                }

                is Event.Data.ProtocolLoaded -> {
                    // The protocol's layout is built with its own id as the assembly id.
                    val assemblyLayout =
                        event.protocol.toCmcdLayout(assemblyId = event.protocol.id)
                    // In NoPlan and SetMarker the map state is kept and the protocol's location is
                    // used, even if it is null. Only Show also moves the marker.
                    val (location, areaMapState) = when (data.areaMapState) {
                        is AreaMapState.NoPlan -> {
                            event.protocol.location to data.areaMapState
                        }

                        is AreaMapState.SetMarker -> event.protocol.location to data.areaMapState
                        is AreaMapState.Show -> {
                            // If the protocol has no location, the marker's existing plan location
                            // is kept as both the origin and the marker position.
                            val assembly = data.currentOrNewMarker(event.protocol.id)
                            (event.protocol.location
                                ?: assembly.planLocation) to data.areaMapState.asShow(
                                assembly.copy(planLocation = event.protocol.location
                                    ?: assembly.planLocation)
                            )
                        }
                    }
                    // templateLayout keeps the raw converted layout. Only the working layout gets
                    // item dependencies and the editable flag applied. origin and
                    // originBeforeEditing start equal.
                    Edit(
                        data = data.copy(
                            areaMapState = areaMapState,
                            layout = assemblyLayout.applyItemDependencies()
                                .applyEditableState(editable = Editable(data.isProtocolEditable())),
                            templateLayout = assemblyLayout,
                            origin = location,
                            originBeforeEditing = location,
                            protocol = event.protocol,
                        )
                    )
                }

                is Event.Data.SignaturesLoaded -> {
                    // Only Completion pages are shown here. templateLayout and the map state are
                    // left unchanged.
                    Edit(
                        data = data.copy(
                            layout = event.protocol.toCmcdLayout(assemblyId = event.protocol.id)
                                .filterPagesByType(type = CmcdPage.CmcdPageType.Completion),
                            protocol = event.protocol
                        )
                    )
                }

                is Event.Ui.DismissBottomSheet -> {
                    Edit(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = false
                            )
                        )
                    )
                }

                is Event.Ui.UpdateItem -> {
                    // A null layout stays null. Dependencies are re-applied after every item
                    // change, which the table branches below do not do.
                    Edit(data = data.copy(layout = data.layout?.onSectionItemChanged(event.item)
                        ?.applyItemDependencies()))
                }

                is Event.Ui.Table.AddTableRow -> {
                    // The empty row is appended both to the layout and to the sheet's copy of the
                    // table. The old row count is the new row's index: with 3 rows, the new row is
                    // index 3 of 4.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(
                                event.tableItem.copy(
                                    dataTableRows = event.tableItem.dataTableRows.plus(
                                        emptyMap()
                                    )
                                )
                            ),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanHandleLayoutTable.EditTable(
                                    rowIndex = event.tableItem.dataTableRows.size,
                                    tableItem = event.tableItem.copy(
                                        dataTableRows = event.tableItem.dataTableRows.plus(
                                            emptyMap()
                                        )
                                    ).applyData(rowIndex = event.tableItem.dataTableRows.size)
                                )
                            )
                        )
                    )
                }

                is Event.Ui.Table.CopyRow -> {
                    // The row at rowIndex is appended to the end as a duplicate. For rows [a, b]
                    // and rowIndex 0 the result is [a, b, a]. An index outside the list throws.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(
                                item = event.tableItem.copy(
                                    dataTableRows = event.tableItem.dataTableRows.plus(
                                        event.tableItem.dataTableRows[event.rowIndex]
                                    )
                                )
                            ),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = false
                            )
                        )
                    )
                }

                is Event.Ui.Table.DeleteRow -> {
                    // Rows are removed by position. For rows [a, b, c] and rowIndex 1 the result
                    // is [a, c]. An out-of-range index removes nothing.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(
                                item = event.tableItem.copy(
                                    dataTableRows = event.tableItem.dataTableRows.filterIndexed { index, _ ->
                                        index != event.rowIndex
                                    }
                                )
                            ),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = false
                            )
                        )
                    )
                }

                is Event.Ui.Table.EditRow -> {
                    // Opening a row for editing does not touch the layout. Changes arrive later
                    // through UpdateTableItem.
                    Edit(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanHandleLayoutTable.EditTable(
                                    rowIndex = event.rowIndex,
                                    tableItem = event.tableItem.applyData(event.rowIndex)
                                )
                            )
                        )
                    )
                }

                is Event.Ui.Table.EditCopyDeleteTableRow -> {
                    // The choice sheet gets the table item unchanged, without applyData.
                    Edit(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanHandleLayoutTable.EditTableEntry(
                                    rowIndex = event.rowIndex,
                                    tableItem = event.tableItem
                                )
                            )
                        )
                    )
                }

                is Event.Ui.Table.UpdateTableItem -> {
                    // The sheet's table item is kept in step only while an EditTable sheet is
                    // showing. Sheet visibility is left as it is.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(event.item),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                sheet = when (val sheet = data.bottomSheetLayoutState.sheet) {
                                    is CanHandleLayoutTable.EditTable -> {
                                        sheet.copy(tableItem = event.item)
                                    }

                                    else -> sheet
                                }
                            )
                        )
                    )
                }

                is Event.Ui.CloseProtocol -> {
                    // Closing always goes through the save-if-changed state, whether or not
                    // anything changed.
                    CloseProtocolAndSaveIfChanged(data = data)
                }

                is Event.Data.ProtocolClosed -> {
                    Close(data = data)
                }

                is Event.Ui.SaveChanges -> {
                    SaveChanges(data = data)
                }

                is Event.Data.ChangesSaved -> {
                    Edit(data = data)
                }

                is Event.Ui.Refresh -> {
                    Load(data = data)
                }

                is Event.Ui.OnBackPressed -> {
                    // Unsaved changes trigger a confirmation dialog instead of closing directly.
                    if (data.hasChanges()) SaveChangesDialog(data = data)
                    else Close(data = data)
                }

                is Event.Ui.ShowOrDeletePicture -> {
                    // The state remembers the target item so the following sheet events know which
                    // picture they apply to.
                    ShowOrDeletePictureRequest(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                            )
                        ),
                        item = event.item
                    )
                }

                is Event.Ui.ShowOrDeletePictures -> {
                    ShowOrDeletePicturesRequest(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                            )
                        ),
                        item = event.item,
                        index = event.index
                    )
                }

                is Event.Sheet.OpenMediaGallery -> {
                    // The gallery opens only from one of the two show-or-delete request states.
                    // Any other state ignores the event.
                    when (this) {
                        is ShowOrDeletePictureRequest -> {
                            // Requires the item's pictureUri to be set; a null value throws here.
                            OpenMediaGallery(
                                data = data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                    isVisible = false
                                )),
                                pictures = listOf(Media.Image(item.pictureUri!!().toString())),
                                currentIndex = Index(0)
                            )
                        }

                        is ShowOrDeletePicturesRequest -> {
                            // The gallery starts at the index the user tapped.
                            OpenMediaGallery(
                                data = data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                    isVisible = false
                                )),
                                pictures = item.pictureUrls().map { Media.Image(it) },
                                currentIndex = index
                            )
                        }

                        else -> this
                    }
                }

                is Event.Data.MediaGalleryOpened -> {
                    Edit(data = data)
                }

                is Event.Sheet.RequestPictureDeletion -> {
                    // Deletion can only be requested from a show-or-delete state. The item and
                    // index carry over into the deletion request.
                    when (this) {
                        is ShowOrDeletePictureRequest -> {
                            DeletePictureRequest(
                                data = data.copy(
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item
                            )
                        }

                        is ShowOrDeletePicturesRequest -> {
                            DeletePicturesRequest(
                                data = data.copy(
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item,
                                index = index
                            )
                        }

                        else -> this
                    }
                }

                is Event.Ui.DeletePictureConfirmed -> {
                    // A confirmation outside DeletePictureRequest drops back to Edit without
                    // deleting anything.
                    when (this) {
                        is DeletePictureRequest -> {
                            DeletePictureConfirmed(
                                data = data,
                                item = item
                            )
                        }

                        else -> Edit(data = data)
                    }
                }

                is Event.Ui.DeletePicturesConfirmed -> {
                    when (this) {
                        is DeletePicturesRequest -> {
                            DeletePicturesConfirmed(
                                data = data,
                                item = item,
                                index = index
                            )
                        }

                        else -> Edit(data = data)
                    }
                }

                is Event.Data.PictureDeleted -> {
                    // The item is marked unavailable only when the deletion was confirmed in this
                    // state. Otherwise the layout is unchanged.
                    Edit(
                        data = when (this) {
                            is DeletePictureConfirmed -> {
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        item = item.copy(
                                            available = Available(false)
                                        )
                                    )
                                )
                            }

                            else -> data
                        }
                    )
                }

                is Event.Data.PicturesDeleted -> {
                    // A PicturesDeleted event that arrives in any other state leaves the data
                    // untouched.
                    Edit(
                        data = when (val state = this as? DeletePicturesConfirmed) {
                            null -> data
                            else -> {
                                // The id at the confirmed index is dropped. For ids [a, b, c] and
                                // index 1 the result is [a, c].
                                val pictureIds = state.item.pictureIds
                                    .filterIndexed { index, _ -> Index(index) != state.index }
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        item = state.item.copy(
                                            pictureIds = pictureIds
                                        )
                                    )
                                )
                            }
                        }
                    )
                }

                is Event.Ui.AddPicture -> {
                    // The item is held in the request state until the picker sheet reports a
                    // picture.
                    RequestAddPicture(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.PickMediaSheet
                            )
                        ),
                        item = event.item
                    )
                }

                is Event.Ui.AddPictures -> {
                    RequestAddPictures(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.PickMediaSheet
                            )
                        ),
                        item = event.item
                    )
                }

                is Event.Sheet.AddPicture -> {
                    // A picked picture is applied only in one of the two add-request states.
                    // Otherwise the screen returns to Edit.
                    when (this) {
                        is RequestAddPicture -> {
                            // For a single picture, availability is cleared to null and written
                            // into the layout before the upload result arrives.
                            val item = item.copy(
                                available = null
                            )
                            AddPicture(
                                data = data.copy(
                                    layout = data.layout?.onSectionItemChanged(item),
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item,
                                pictureUri = event.pictureUri
                            )
                        }

                        is RequestAddPictures -> {
                            // For the multi-picture item the layout stays unchanged until
                            // PicturesAdded supplies the new id.
                            AddPictures(
                                data = data.copy(
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item,
                                pictureUri = event.pictureUri
                            )
                        }

                        else -> Edit(data = data)
                    }
                }

                is Event.Data.PictureAdded -> {
                    // The item from the event replaces the layout entry, but only while in the
                    // AddPicture state.
                    Edit(
                        data = when (this) {
                            is AddPicture -> {
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        item = event.item
                                    )
                                )
                            }

                            else -> data
                        }
                    )
                }

                is Event.Data.PicturesAdded -> {
                    // The new id is appended after the event item's existing ids, so the order of
                    // pictures is kept.
                    Edit(
                        data = when (this) {
                            is AddPictures -> {
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        item = event.item.copy(
                                            pictureIds = event.item.pictureIds.plus(event.pictureId)
                                        )
                                    )
                                )
                            }

                            else -> data
                        }
                    )
                }

                is Event.Ui.EditMarker -> {
                    // A protocol that has no id yet uses temporaryProtocolId for its marker.
                    val marker = data
                        .currentOrNewMarker(protocolId = data.protocolId ?: temporaryProtocolId)
                    EditMarker(
                        data = data.copy(
                            areaMapState = data.areaMapState.asSetMarker(marker),
                        )
                    )
                }

                is Event.Ui.SetMarkerLocation -> {
                    // The chosen plan location replaces the marker's, and the map goes back to
                    // showing it.
                    val marker = data
                        .currentOrNewMarker(protocolId = data.protocolId ?: temporaryProtocolId)
                        .copy(planLocation = event.planLocation)
                    Edit(
                        data = data.copy(
                            areaMapState = data.areaMapState.asShow(marker),
                        )
                    )
                }

                is Event.Ui.DismissDialog -> {
                    Edit(
                        data = data
                    )
                }

                is Event.Ui.DiscardChangedConfirmed -> {
                    Close(data = data)
                }

                is Event.Ui.CancelEditingMarker -> {
                    // asShow is called without a marker, so the marker being edited is not
                    // applied.
                    Edit(
                        data = data.copy(
                            areaMapState = data.areaMapState.asShow(),
                        )
                    )
                }

                is Event.Data.CreateProtocol -> {
                    // Creating a protocol goes through the same close-and-save state as closing.
                    CloseProtocolAndSaveIfChanged(data = data)
                }
            }
        }
    }
}
