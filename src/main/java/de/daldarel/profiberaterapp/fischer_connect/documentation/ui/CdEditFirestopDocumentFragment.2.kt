package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanDelete
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.template_layout.EditableUi
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMap
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState

/**
 * Both layout states share the sheet type S, so one sheet family drives the standard and the modal
 * sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <
        S : BottomSheetLayoutState.Sheet,
        > EditFirestopDocument(
    areaMapState: AreaMapState = AreaMapState.NoPlan,
    onActionButtonClick: () -> Unit,
    cmcdSectionLayout: CmcdSectionLayout,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct) -> Unit = { _, _ -> },
    onUpdate: () -> Unit,
    standardBottomSheetLayoutState: BottomSheetLayoutState<S>,
    bottomSheetLayoutState: BottomSheetLayoutState<S>,
    onDismissBottomSheet: () -> Unit,
    onUploadPicture: (Uri) -> Unit,
    onShowPicture: () -> Unit,
    onConfirmDeleteFirestopProduct: () -> Unit,
    onConfirmDeletePicture: () -> Unit,
) {
    // Keyed on the modal visibility, so the flag is recreated with the current value whenever that
    // visibility changes. The dismiss callback can clear it before the layout state catches up.
    val shouldModalSheetExpand = remember(bottomSheetLayoutState.isVisible) {
        mutableStateOf(bottomSheetLayoutState.isVisible)
    }
    // The standard sheet is only moved programmatically, never by user gestures.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed,
            confirmStateChange = { false },
        )
    )
    // Refusing every state change stops user gestures from moving the modal sheet. An attempted
    // dismiss is only reported through onDismissBottomSheet, and the local flag is cleared so the
    // standard sheet may expand again.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmStateChange = {
            onDismissBottomSheet()
            shouldModalSheetExpand.value = false
            false
        }
    )

    BottomSheetScaffold(
        scaffoldState = bottomSheetScaffoldState,
        sheetContent = {
            (standardBottomSheetLayoutState.sheet as? HasSaveButtonSheet.SaveButtonSheet)?.Layout(onUpdate)

            LaunchedEffect(standardBottomSheetLayoutState, shouldModalSheetExpand.value) {
                when {
                    // The standard sheet expands only while its own state is visible and no modal
                    // sheet is showing. This keeps both sheets from being open at the same time.
                    // Every other case collapses it.
                    standardBottomSheetLayoutState.isVisible && shouldModalSheetExpand.value.not() ->
                        bottomSheetScaffoldState.bottomSheetState.expand()

                    else -> bottomSheetScaffoldState.bottomSheetState.collapse()
                }
            }

            bottomSheetScaffoldState.Toggle(standardBottomSheetLayoutState)
        },
        sheetPeekHeight = 0.dp,
        sheetShape = RoundedCornerShape(16.dp, 16.dp),
    ) {
        // Sheet types not listed below render no content, but Toggle still runs for them.
        ModalBottomSheetLayout(
            sheetState = modalBottomSheetState,
            sheetContent = {
                when (val s = bottomSheetLayoutState.sheet) {
                    is CanDelete.Delete -> {
                        // Cancel only dismisses the sheet. Deleting happens solely through the
                        // confirm callback.
                        s.Layout(
                            onCancel = {
                                onDismissBottomSheet()
                            },
                            onConfirmDelete = onConfirmDeleteFirestopProduct,
                        )
                    }

                    is CanPickPhotoSheet.PickMediaSheet -> {
                        // Taking and picking a photo both end in the same upload callback with the
                        // chosen Uri.
                        s.Layout(
                            onTakePhoto = onUploadPicture,
                            onCancel = {
                                onDismissBottomSheet()
                            },
                            onPickPhoto = onUploadPicture,
                        )
                    }

                    is CanPickPhotoSheet.ShowOrDeleteMediaSheet -> {
                        s.Layout(
                            onShowPhoto = onShowPicture,
                            onConfirmDelete = onConfirmDeletePicture,
                            onCancel = {
                                onDismissBottomSheet()
                            },
                        )
                    }

                    else -> {}
                }

                modalBottomSheetState.Toggle(bottomSheetLayoutState)
            },
        ) {
            EditableUi(
                cmcdSectionLayout = cmcdSectionLayout,
                sectionsContentPadding = PaddingValues(
                    bottom = 16.dp,
                ),
                onSectionItemChanged = onSectionItemChanged,
                onSelectFirestopProduct = onSelectFirestopProduct,
                beforeSectionListContent = { lazyListScope ->
                    if (areaMapState is AreaMapState.Show) {
                        // The map is added as the first list item only when a plan is shown. With
                        // no plan, the list starts directly with the sections.
                        lazyListScope.item {
                            // 16 / 9f is float division. For example, a width of 360dp gives a
                            // height of 202.5dp. Integer 16 / 9 would give a ratio of 1.
                            AreaMap(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(16 / 9f)
                                ,
                                areaMapState = areaMapState,
                                onActionButtonClick = onActionButtonClick,
                            )
                        }
                    }
                },
                afterSectionListContent = { lazyListScope ->
                    if (standardBottomSheetLayoutState.sheet == HasSaveButtonSheet.SaveButtonSheet
                        && standardBottomSheetLayoutState.isVisible
                    ) {
                        // The spacer is added only while the save button sheet is both set and
                        // visible.
                        lazyListScope.item {
                            // Keeps the list end clear of the visible save button sheet.
                            Spacer(modifier = Modifier.height(64.dp))
                        }
                    }
                },
            )
        }
    }
}
