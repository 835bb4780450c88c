/*
 * Shows the editor for a single firestop document, drawing each view-model state and sending user
 * actions back as events. The fragment's compose block hands every state to ComposeLayout.
 * ComposeLayout shows a loading screen, an error screen, or an agreement dialog drawn over the
 * previous state's layout. For the editing states it shows the form beneath a saving overlay and
 * an alert dialog. The form passes through CdEditFirestopDocumentFragmentComposeLayout, which
 * turns callbacks into Ui events, into EditFirestopDocument. That function nests a modal bottom
 * sheet inside a bottom sheet scaffold around the editable section list, and both sheets follow
 * the two BottomSheetLayoutState values in the state data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.ui.platform.LocalContext
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent
import de.pelnora.common.util.extensions.withArguments
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.parameter.parametersOf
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
import androidx.compose.runtime.LaunchedEffect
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
import de.daldarel.profiberaterapp.fischer_connect.template_layout.PrintStickerButton
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMap
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState

/**
 * The view model gets the fragment's arguments as Koin parameters, so a fragment built by
 * newInstance starts from the state or data stored there. A back press is sent as the
 * OnBackPressed event instead of being handled here.
 */
class CdEditFirestopDocumentFragment : ViewModelFragment<
        CdEditFirestopDocumentViewModel.State,
        CdEditFirestopDocumentViewModel.Event,
        CdEditFirestopDocumentViewModel.Request>(
    viewModelType = CdEditFirestopDocumentViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    backPressedEvent = CdEditFirestopDocumentViewModel.Event.Ui.OnBackPressed,
),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {
    // The compose block receives the current state and the event sink, and draws the layout inside
    // AppTheme.
    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    // Chooses a whole screen per state. InvalidatedAccessToken and ProcessingAgreementDenied carry
    // a previousState and recurse into it, so the screen under them stays the same. Every other
    // state listed in the long branch shares one editing form, and those states differ only in
    // which overlay or dialog they add.
    @Composable
    fun ComposeLayout(
        state: CdEditFirestopDocumentViewModel.State,
        onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit
    ) {
        when (state) {
            is CdEditFirestopDocumentViewModel.State.Load -> {
                DefaultLoadingScreen()
            }
            is CdEditFirestopDocumentViewModel.State.InvalidatedAccessToken -> {
                // Nothing is drawn for the token state itself. The call recurses once per nested
                // previousState until it reaches a state with its own screen.
                ComposeLayout(state.previousState, onEvent)
            }
            is CdEditFirestopDocumentViewModel.State.Close,

            is CdEditFirestopDocumentViewModel.State.Edit,
            is CdEditFirestopDocumentViewModel.State.PrintLabel,

            is CdEditFirestopDocumentViewModel.State.CreateFirestopDocument,
            is CdEditFirestopDocumentViewModel.State.UpdateFirestopDocument,

            is CdEditFirestopDocumentViewModel.State.SelectFirestopProduct,
            is CdEditFirestopDocumentViewModel.State.UploadFirestopPictureRequest,
            is CdEditFirestopDocumentViewModel.State.ShowOrDeleteFirestopPictureRequest,
            is CdEditFirestopDocumentViewModel.State.ConfirmFirestopPictureDeletion,

            is CdEditFirestopDocumentViewModel.State.ChangesNotSavedDialog,
            is CdEditFirestopDocumentViewModel.State.DeleteFirestopProductRequest,

            is CdEditFirestopDocumentViewModel.State.DiscardLocalChanges,
            is CdEditFirestopDocumentViewModel.State.DeleteLocalFirestopPicture,
            is CdEditFirestopDocumentViewModel.State.DeleteRemoteFirestopPicture,
            is CdEditFirestopDocumentViewModel.State.EditAreaMap,

            is CdEditFirestopDocumentViewModel.State.UpdateRequired,

            is CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement,

            is CdEditFirestopDocumentViewModel.State.GoToRoot -> {
                // The default title is resolved here because stringResource is composable and
                // cannot be called inside the remember lambda.
                val defaultTitle = stringResource(R.string.cd_poi_create_title)
                // Title and subtitle are taken once: the document's names if it already exists, otherwise the create title
                val appBarTitle by remember {
                    // For a new document with a null documentId, this gives the create title and
                    // no subtitle. For an existing document with a null name, it gives an empty
                    // title and parentName as the subtitle.
                    mutableStateOf<Pair<String, String?>>(
                        state.data.documentId?.let {
                            (state.data.name ?: "") to state.data.parentName
                        } ?: (defaultTitle to null)
                    )
                }
                AppBarTitle(appBarTitle.first, appBarTitle.second)

                // Only the create and update states count as saving. They show the overlay while
                // the form stays composed underneath.
                val isSavingChanges = when (state) {
                    is CdEditFirestopDocumentViewModel.State.CreateFirestopDocument,
                    is CdEditFirestopDocumentViewModel.State.UpdateFirestopDocument,
                    -> true
                    else -> false
                }

                // The delay is zero, so the saving overlay is not held back once isSavingChanges
                // turns true.
                DefaultLoadingScreen(
                    isVisible = isSavingChanges,
                    delayDuration = 0.toDuration(DurationUnit.SECONDS),
                ) {
                    // The dialogs of the picture deletion, the unsaved changes and the missing
                    // products are laid over the form.
                    DefaultAlertDialogIfNecessary(
                        showDialog = DialogVisibilityCheck(state),
                        dialogContent = { FirestopDialogContent(state, onEvent).Content() },
                    ) {
                        // The form is always composed as the dialog's background, so its scroll
                        // and input state are kept while a dialog is open.
                        CdEditFirestopDocumentFragmentComposeLayout(
                            state = state,
                            onEvent = onEvent,
                        )
                    }
                }
            }
            is CdEditFirestopDocumentViewModel.State.ProcessingAgreementDenied -> {
                // Dismissing the dialog leaves for the documentation root, and confirming sends
                // the acceptance event. The layout of the state before the denial stays visible
                // behind it.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(GoToRootDocumentationEvent.GoToRoot) },
                    onConfirm = { onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement) },
                    backgroundLayout = { ComposeLayout(state.previousState, onEvent) }
                )
            }
            is CdEditFirestopDocumentViewModel.State.ShowRequestError -> {
                // A request error replaces the whole form with an error screen padded by
                // Spacing.L.
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
            }
        }
    }

    // The two factories store either a full state or only its Data as arguments. Those arguments
    // are what viewModelParameters later passes to the view model.
    companion object {
        /**
         * Stores the given state as the fragment's arguments.
         */
        fun newInstance(state: CdEditFirestopDocumentViewModel.State): CdEditFirestopDocumentFragment {
            return CdEditFirestopDocumentFragment().withArguments(state)
        }

        /**
         * Stores only the state's Data as the fragment's arguments.
         */
        fun newInstance(data: CdEditFirestopDocumentViewModel.State.Data): CdEditFirestopDocumentFragment {
            return CdEditFirestopDocumentFragment().withArguments(data)
        }
    }
}

/**
 * The editor of one firestop document wired to its view model: every callback of
 * [EditFirestopDocument] becomes the matching Ui event.
 */
@Composable
internal fun CdEditFirestopDocumentFragmentComposeLayout(
    state: CdEditFirestopDocumentViewModel.State,
    onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) {
    val context = LocalContext.current
    // onPrint is non-null only when the document has a label and the site role has the Print
    // right. A null value leaves the print button out of the list footer.
    EditFirestopDocument(
        areaMapState = state.data.areaMapState,
        onActionButtonClick = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.EditAreaMap) },
        cmcdSectionLayout = state.data.cmcdSectionLayout,
        onSectionItemChanged = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.ChangeLayout(it)) },
        onSelectFirestopProduct = { products, selected ->
            onEvent(CdEditFirestopDocumentViewModel.Event.Ui.SelectFirestopProduct(products, selected))
        },
        onUpdate = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.UpdateFirestopDocument) },
        standardBottomSheetLayoutState = state.data.standardBottomSheetLayoutState,
        bottomSheetLayoutState = state.data.bottomSheetLayoutState,
        onDismissBottomSheet = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.DismissBottomSheet) },
        onUploadPicture = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.UploadFirestopPicture(it)) },
        onShowPicture = OpenPictureGalleryAction(state, context, onEvent),
        onConfirmDeleteFirestopProduct = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.DeleteFirestopProduct) },
        onConfirmDeletePicture = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.ConfirmFirestopPictureDeletion) },
        onPrint = if (state.data.cdFirestopLabel != null && state.data.siteRole.hasRightTo(Right.Firestop.Print)) {
            { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.PrintLabel) }
        } else null,
    )
}

/**
 * Two sheet states share the type S. The standard scaffold sheet only draws the save button sheet.
 * The modal sheet draws the delete, pick-media and show-or-delete sheets. Which sheets are open
 * comes from the parameters, so the caller must send a new state after onDismissBottomSheet for a
 * sheet to close.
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
    onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct?) -> Unit = { _, _ -> },
    onUpdate: () -> Unit,
    standardBottomSheetLayoutState: BottomSheetLayoutState<S>,
    bottomSheetLayoutState: BottomSheetLayoutState<S>,
    onDismissBottomSheet: () -> Unit,
    onUploadPicture: (Uri) -> Unit,
    onShowPicture: () -> Unit,
    onConfirmDeleteFirestopProduct: () -> Unit,
    onConfirmDeletePicture: () -> Unit,
    onPrint: (() -> Unit)? = null,
) {
    // This flag is rebuilt from isVisible whenever the modal sheet's visibility changes, and is
    // cleared when the user tries to dismiss the modal. For example, if isVisible becomes true,
    // the flag turns true and the standard sheet collapses. If the user then swipes the modal
    // away, the flag turns false and the save sheet can expand again before the new state arrives.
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
    // Every change offered to this callback is refused with false. Each refusal instead reports a
    // dismissal and clears the expand flag, so the modal sheet never closes by itself and only the
    // caller's state decides its visibility.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            onDismissBottomSheet()
            shouldModalSheetExpand.value = false
            false
        }
    )

    // A peek height of zero hides the collapsed standard sheet completely. Sheet types other than
    // the save button sheet draw nothing in it.
    BottomSheetScaffold(
        scaffoldState = bottomSheetScaffoldState,
        sheetContent = {
            (standardBottomSheetLayoutState.sheet as? HasSaveButtonSheet.SaveButtonSheet)?.Layout(onUpdate)

            LaunchedEffect(standardBottomSheetLayoutState, shouldModalSheetExpand.value) {
                // The save sheet expands only while its state is visible and the modal is not
                // expected to be open; otherwise it collapses. The effect restarts whenever the
                // state object or the flag changes.
                when {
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
        // The modal sheet's content is chosen by the sheet type. Unknown types draw an empty
        // sheet, which then follows Toggle with no content.
        ModalBottomSheetLayout(
            sheetState = modalBottomSheetState,
            sheetContent = {
                when (val sheet = bottomSheetLayoutState.sheet) {
                    is CanDelete.Delete -> {
                        // Confirming deletes the firestop product. Dismissing only reports the
                        // dismissal, and the sheet stays until the state changes.
                        sheet.Layout(
                            onDelete = onConfirmDeleteFirestopProduct,
                            onDismiss = {
                                onDismissBottomSheet()
                            },
                        )
                    }

                    is CanPickPhotoSheet.PickMediaSheet -> {
                        // Camera and gallery both deliver a Uri to the same upload callback, so
                        // the view model cannot tell where a picture came from.
                        sheet.Layout(
                            onCamera = onUploadPicture,
                            onGallery = onUploadPicture,
                            onDismiss = {
                                onDismissBottomSheet()
                            },
                        )
                    }

                    is CanPickPhotoSheet.ShowOrDeleteMediaSheet -> {
                        // This sheet offers showing the picture through the gallery action or
                        // asking to confirm its deletion.
                        sheet.Layout(
                            onShow = onShowPicture,
                            onDelete = onConfirmDeletePicture,
                            onDismiss = {
                                onDismissBottomSheet()
                            },
                        )
                    }

                    else -> {}
                }

                modalBottomSheetState.Toggle(bottomSheetLayoutState)
            },
        ) {
            // The section layout is drawn as a lazy list. The header and footer add extra items
            // through the list scope, and the bottom padding of 16dp applies after the footer.
            cmcdSectionLayout.EditableUi(
                contentPadding = PaddingValues(
                    bottom = 16.dp,
                ),
                onSectionItemChanged = onSectionItemChanged,
                onSelectFirestopProduct = onSelectFirestopProduct,
                header = {
                    val lazyListScope = this
                    if (areaMapState is AreaMapState.Show) {
                        // The area map item appears only for the Show state; with NoPlan or any
                        // other state, the list starts directly with the sections.
                        lazyListScope.item {
                            // With a 16:9 ratio, a 360dp wide map is 202.5dp tall. Its button
                            // reports the EditAreaMap event through onActionButtonClick.
                            AreaMap(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(16 / 9f)
                                ,
                                areaMapState = areaMapState,
                                onButtonClick = onActionButtonClick,
                            )
                        }
                    }
                },
                footer = {
                    val lazyListScope = this
                    onPrint?.let { lazyListScope.item { PrintStickerButton(it) } }
                    if (standardBottomSheetLayoutState.sheet == HasSaveButtonSheet.SaveButtonSheet
                        && standardBottomSheetLayoutState.isVisible
                    ) {
                        // The spacer is added only when the standard sheet holds the save button
                        // sheet and that sheet is visible. In every other case the list ends after
                        // the print button, or after the sections if there is none.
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
