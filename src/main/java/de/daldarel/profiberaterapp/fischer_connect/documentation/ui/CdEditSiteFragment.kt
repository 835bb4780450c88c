/*
 * Hosts a Compose screen for editing a site's header picture and drives it entirely from the view
 * model's State, sending user actions back as Events. ComposeLayout maps each state to one of four
 * views: a loading screen, the editable header with its photo bottom sheet and discard dialog, an
 * error screen, or the previous state's view redrawn, bare or under a processing-agreement dialog.
 * SheetContent and EditableImageHeader only render what they are given and report clicks through
 * callbacks. newInstance puts the starting State into the fragment arguments, which the base class
 * later passes to the view model.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import org.koin.core.parameter.parametersOf
import android.net.Uri
import android.os.Bundle
import android.view.Menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import coil.compose.AsyncImage

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdEditSiteViewModalSheets
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanCloseBottomSheet
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.menuButton
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.dimmedBackground
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ShouldResizePan
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive

/**
 * The base class builds the view model from the fragment arguments via parametersOf, so a fragment
 * made without newInstance starts with no state in them; OnBackPressed is handed to the base class
 * as its back-press event.
 */
@OptIn(ExperimentalMaterialApi::class)
class CdEditSiteFragment :
    ViewModelFragment<State, Event, Request>(
        viewModelType = CdEditSiteViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = Event.Ui.OnBackPressed,
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, ShouldResizePan {

    // requireActivity throws if the fragment is not attached, so this must only be invoked while
    // it is.
    override val currentActivity: () -> FragmentActivity = { requireActivity() }

    // The base class supplies the current state and the event sink; each new state recomposes the
    // whole layout inside the app theme.
    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    // Whatever receiver the menu builder gives this lambda is wrapped in OnFinishPressed and
    // becomes the event for the button.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<State, Event>? =
        menu.menuButton<State, Event>(context = context) {
            Event.Ui.OnFinishPressed(this)
        }

    @Composable
    fun ComposeLayout(state: State, onEvent: (Event) -> Unit) {
        val context = LocalContext.current
        // With exhaustive() the when is used as an expression, so a new State subtype fails to
        // compile until it is given a branch here.
        when (state) {
            is State.LoadTemplate,
            is State.LoadSite,
            is State.Load -> {
                DefaultLoadingScreen()
            }
            is State.Show,
            is State.SaveSite,
            is State.DiscardChangesDialog,
            is State.UploadPicture,
            is State.DeleteSitePicture,
            is State.DeleteSite,
            is State.Edit,
            is State.OnBackPressed,
            is State.Close,
            is State.AcceptDataProcessingAgreement,
            is State.UpdateRequired,
            is State.GoToRoot -> {
                // The dialog only appears in DiscardChangesDialog, but its content is drawn in
                // every state of this branch, so the header stays visible behind it. In Create
                // mode the texts speak of deleting the site with its content; in Edit mode they
                // speak of discarding changes.
                DefaultAlertDialogIfNecessary(
                    modifier = Modifier,
                    showDialog = { state is State.DiscardChangesDialog },
                    title = stringResource(R.string.ab_delete),
                    message = { Text(when (state.data.openMode) {
                        is OpenMode.Create -> stringResource(R.string.fc_confirm_delete_site_with_content)
                        is OpenMode.Edit -> stringResource(R.string.cd_discard_changes)
                    }) },
                    positiveButtonLabel = when (state.data.openMode) {
                        is OpenMode.Create -> stringResource(R.string.ab_delete)
                        is OpenMode.Edit -> stringResource(R.string.cd_discard_changes_confirmed)
                    },
                    negativeButtonLabel = stringResource(R.string.cancel),
                    onConfirm = { onEvent(Event.Ui.OnConfirmBackPressClicked) },
                    onCancel = { onEvent(Event.Ui.OnCancelBackPressClicked) }
                ) {
                    // Skipping the half-expanded step leaves the sheet either hidden or fully
                    // open. Camera and gallery both end in the same UpdatePicture event, so the
                    // view model does not learn which source the picture came from.
                    SheetContent(
                        bottomSheetState = rememberModalBottomSheetState(
                            initialValue = ModalBottomSheetValue.Hidden,
                            skipHalfExpanded = true
                        ),
                        bottomSheetLayoutState = state.data.bottomSheetLayoutState,
                        onCamera = { uri -> onEvent(Event.Ui.UpdatePicture(uri)) },
                        onGallery = { uri -> onEvent(Event.Ui.UpdatePicture(uri)) },
                        onShow = {
                            // Shows the current picture in the gallery, then closes the sheet.
                            state.data.siteImageUri?.let { uri ->
                                MediaGalleryActivity.start(context, arrayOf<Media>(Media.Image(url = uri.toString())))
                            }
                            onEvent(CanCloseBottomSheet.CloseBottomSheet)
                        },
                        onDelete = { onEvent(Event.Ui.DeletePicture) },
                        onDismiss = { onEvent(CanCloseBottomSheet.CloseBottomSheet) }
                    )
                    // A deleted picture shows no image and the "add" label; otherwise the picked
                    // or stored one is shown.
                    val imageUri = if (state.data.hasSitePicture) state.data.siteImageUri else null
                    // For example, with hasSitePicture false and a stored URI, imageUri is null,
                    // hasPicture is false and the header shows the "add" label on plain grey.
                    val hasPicture = imageUri != null
                    Box(modifier = Modifier) {
                        EditableImageHeader(
                            hasPicture = hasPicture,
                            imageUri = imageUri,
                            onClick = { onEvent(Event.Ui.OnHeaderClicked) },
                            modifier = Modifier
                                .height(200.dp)
                                .fillMaxWidth()
                        )
                    }
                }
            }
            is State.ShowRequestError -> {
                // An error replaces the whole screen, and no event callback is wired here.
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError
                )
            }
            is State.InvalidatedAccessToken -> {
                // The previous state is drawn unchanged, so the screen looks the same while the
                // access token is being dealt with.
                ComposeLayout(state = state.previousState, onEvent = onEvent)
            }
            is State.ProcessingAgreementDenied -> {
                // The dialog sits over the previous state's screen: dismissing it sends the user
                // to the documentation root, and confirming sends the acceptance event.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(GoToRootDocumentationEvent.GoToRoot) },
                    onConfirm = { onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement) }
                ) {
                    ComposeLayout(state = state.previousState, onEvent = onEvent)
                }
            }
        }.exhaustive()
    }

    @Composable
    fun SheetContent(
        bottomSheetState: ModalBottomSheetState,
        bottomSheetLayoutState: BottomSheetLayoutState<CdEditSiteViewModalSheets>,
        onCamera: (Uri) -> Unit,
        onGallery: (Uri) -> Unit,
        onShow: () -> Unit,
        onDelete: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // Only these two sheet kinds get a layout; each receives just the callbacks that apply to
        // it.
        when (val sheet = bottomSheetLayoutState.sheet) {
            is CanPickPhotoSheet.PickMediaSheet -> {
                sheet.Layout(
                    onCamera = onCamera,
                    onGallery = onGallery,
                    onDismiss = onDismiss
                )
            }
            is CanPickPhotoSheet.ShowOrDeleteMediaSheet -> {
                sheet.Layout(
                    onShow = onShow,
                    onDelete = onDelete,
                    onDismiss = onDismiss
                )
            }
        }
        // Toggle runs after the layout on every recomposition, so the sheet's shown or hidden
        // value follows the layout state held in the view model rather than local UI state.
        bottomSheetState.Toggle(bottomSheetLayoutState = bottomSheetLayoutState)
    }

    @Composable
    fun EditableImageHeader(
        modifier: Modifier,
        hasPicture: Boolean,
        imageUri: Uri?,
        onClick: () -> Unit
    ) {
        // The grey background is applied before the caller's modifier and covers the full 200 dp
        // area, so an empty header still shows a grey band.
        Box(modifier = Modifier
            .background(MaterialTheme.colors.fischerGrey())
            .then(modifier), contentAlignment = Alignment.TopStart) {
            if (hasPicture) {
                // Crop scales the image to fill the box and cuts off the overflow instead of
                // letterboxing.
                AsyncImage(
                    model = imageUri,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The label is always drawn, centred over the image. Because clickable comes last,
            // only the label's inner area reacts to taps, not its padding and not the rest of the
            // header.
            Text(
                text = stringResource(id = if(hasPicture) R.string.fc_change_site_image else R.string.fc_add_site_image),
                modifier = Modifier
                    .wrapContentSize()
                    .align(alignment = Alignment.Center)
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = MaterialTheme.colors.dimmedBackground())
                    .padding(Spacing.S)
                    .clickable(onClick = onClick),
                color = MaterialTheme.colors.textWhite(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h4,
            )
        }
    }

    // Returns null when the hosting activity is not a MainActivity, so nothing is reset there.
    override fun resetSoftInputMode(): Unit? =
        (activity as? MainActivity)?.resetSoftInputMode()

    companion object {
        // The state passed here is the only data the view model receives through the arguments.
        fun newInstance(
            state: State
        ): CdEditSiteFragment {
            val fragment = CdEditSiteFragment()
            // A freshly constructed fragment normally has no arguments, so a new Bundle is
            // created.
            val arguments = fragment.arguments ?: Bundle()
            // The state is stored under the simple name of its declared type.
            val simpleName = if (State::class.java.simpleName == "Parcelable") {
                // This branch is taken only when the declared type's simple name is "Parcelable",
                // in which case the runtime class name becomes the key instead.
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${state.javaClass.simpleName} (${State::class.java.simpleName})"
                )
                state.javaClass.simpleName
            } else {
                State::class.java.simpleName
            }
            // Throws IllegalStateException if the bundle already has an entry under that key,
            // rather than silently overwriting it.
            check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            // The state must be Parcelable to be stored, and it is read back from the arguments
            // under this same key.
            arguments.putParcelable(simpleName, state)
            // The arguments are set before the fragment is returned, so they are in place before
            // any transaction adds it.
            fragment.arguments = arguments
            return fragment
        }
    }
}
