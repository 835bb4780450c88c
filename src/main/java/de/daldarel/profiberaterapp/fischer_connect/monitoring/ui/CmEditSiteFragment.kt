/*
 * Shows an editing form for a site, driven by CmEditSiteViewModel through the ViewModelFragment
 * base: the base supplies the current State and an onEvent callback, and every user action goes
 * back as an Event. The form has an image header, a section layout, an optional save-button sheet,
 * photo bottom sheets and a discard-changes dialog. newInstance stores the starting State in the
 * fragment arguments, and that bundle is then handed to the view model as its Koin parameters. A
 * toolbar save button is offered when the state's data has startForResult set.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import coil.compose.AsyncImage
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CommonEvent
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.GoToRootEvent
import de.daldarel.profiberaterapp.fischer_connect.template_layout.Ui
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.menuButton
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
import org.koin.core.parameter.parametersOf

/**
 * The view model gets the whole arguments bundle, so it sees the State that newInstance put there;
 * a system back press is turned into Event.Ui.OnBackPressed rather than handled directly.
 */
class CmEditSiteFragment : ViewModelFragment<State, Event, Request>(
        CmEditSiteViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = Event.Ui.OnBackPressed
), ScreenProperties, ShouldResizePan {

    // All three bar flags below read from this shared default, so changing it changes them
    // together.
    private val screenProperties = ScreenProperties.fischerConnectDefaultScreenProperties

    override val showBottomBar: Boolean
        get() = screenProperties.showBottomBar

    override val showHamburgerMenu: Boolean
        get() = screenProperties.showHamburgerMenu

    override val showTopBar: Boolean
        get() = screenProperties.showTopBar

    // Gives null when the host is not MainActivity; otherwise it returns MainActivity's own
    // result.
    override fun resetSoftInputMode(): Unit? {
        val act = activity
        return if (act is MainActivity) {
            act.resetSoftInputMode()
        } else {
            null
        }
    }

    // The lambda runs requireActivity each time it is called, so it throws if called while the
    // fragment is detached.
    override val currentActivity: () -> FragmentActivity = {
        requireActivity()
    }

    // The base calls this with the latest state and its event sink; AppTheme wraps the layout so
    // theme colors and typography resolve inside it.
    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(
                    state = state,
                    onEvent = onEvent
            )
        }
    }

    // The button is shown only while state.data.startForResult is true, and a tap sends
    // SaveSiteAndReturnResult.
    override fun dynamicMenu(
            menu: Menu?
    ): DynamicMenuBuilder<State, Event>? =
            menu.menuButton(
                    context = context,
                    isButtonVisible = { it.data.startForResult },
                    clickedEvent = { Event.Ui.SaveSiteAndReturnResult }
            )

    @Composable
    internal fun ComposeLayout(
            state: State,
            onEvent: (Event) -> Unit
    ) {
        // Most states share one form layout and differ only inside it, for example in the loading
        // overlay or the discard dialog; exhaustive() forces every State subtype to be listed.
        @Suppress("RemoveRedundantElseClauseInWhenExpression")
        when (state) {
            is State.Load,
            is State.SaveChanges,
            is State.DeleteSite,
            is State.UpdatePicture,
            is State.DeletePicture,
            is State.Edit,
            is State.OnBackPressed,
            is State.GoToRoot,
            is State.UpdateRequired,
            is State.Close,
            is State.AcceptDataProcessingAgreement,
            is State.ChangesNotSavedDialog,
            is State.SetFragmentResult,
            is State.SaveSiteAndReturnResult -> Ui(
                    state = state,
                    onEvent = onEvent
            )
            is State.ShowRequestError -> {
                // A request error replaces the whole form rather than overlaying it.
                RequestErrorScreen(
                        modifier = Modifier
                                .padding(Spacing.L),
                        requestError = state.requestError
                )
            }
            is State.InvalidatedAccessToken -> {
                // Recurses with the wrapped state, so the screen that was showing before the token
                // became invalid is drawn unchanged.
                ComposeLayout(
                        state = state.previousState,
                        onEvent = onEvent
                )
            }
            is State.ProcessingAgreementDenied -> {
                // The agreement dialog is drawn over the previous screen; confirming sends the
                // accept event, and dismissing navigates to the root.
                ProcessAgreementDialog(
                        onConfirm = {
                            onEvent(CommonEvent.AcceptDataProcessingAgreement)
                        },
                        onDismiss = {
                            onEvent(GoToRootEvent.GoToRoot)
                        },
                        backgroundLayout = {
                            this.ComposeLayout(
                                    state = state.previousState,
                                    onEvent = onEvent
                            )
                        }
                )
            }
        }.exhaustive()
    }

    @Composable
    private fun Ui(
            state: State,
            onEvent: (Event) -> Unit
    ) {
        // The loading overlay is turned on only for State.Load; all other form states pass false.
        DefaultLoadingScreen(
                isVisible = state is State.Load
        ) {
            Column(
                    modifier = Modifier
                            .padding(Spacing.L),
            ) {
                // Used below as bottom content padding, so the last section items can scroll clear
                // of the save-button sheet that overlays the bottom of the box.
                val saveButtonHeight: Dp = 54.dp
                // The header and the section box share the column's height 0.8 to 2. With 560 dp
                // available, the header gets 560 × 0.8 / 2.8 = 160 dp, which lies inside its
                // 128–256 dp clamp.
                EditableImageHeader(
                        modifier = Modifier
                                .heightIn(min = 128.dp, max = 256.dp)
                                .weight(0.8f)
                                .padding(bottom = Spacing.S),
                        onClick = {
                            onEvent(Event.Ui.OnHeaderClicked)
                        },
                        imageUri = state.data.siteImageUri
                )
                // The max of 999 dp keeps the section area bounded while the weight lets it take
                // the remaining height.
                Box(
                        modifier = Modifier
                                .weight(2f)
                                .heightIn(min = 0.dp, max = 999.dp)
                ) {
                    // Every edit in the section layout is forwarded as OnLayoutChanged, so the
                    // view model keeps the changed layout in its state.
                    state.data.cmcdSectionLayout.Ui(
                            contentPadding = PaddingValues(bottom = saveButtonHeight),
                            onSectionItemChanged = { onEvent(Event.Ui.OnLayoutChanged(it)) }
                    )
                    // The save sheet is aligned to the bottom of the same box as the sections, so
                    // it floats over them instead of taking space of its own.
                    if (state.data.standardBottomSheetLayoutState.isVisible) {
                        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                            HasSaveButtonSheet.SaveButtonSheet.Layout(onClick = { onEvent(Event.Ui.SaveChanges) })
                        }
                    }
                }
            }
            // The photo sheet opened by the header, drawn over the form while it is visible.
            if (state.data.bottomSheetLayoutState.isVisible) {
                // Read here because LocalContext is only available during composition; the gallery
                // action needs it later, when the user taps.
                val context = LocalContext.current
                val onDismiss = { onEvent(Event.Ui.DismissBottomSheet) }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                    // The sheet type decides the choice offered. PickMediaSheet adds a new photo,
                    // and both camera and gallery send the same PictureProvided event.
                    // ShowOrDeleteMediaSheet acts on the current image.
                    when (val sheet = state.data.bottomSheetLayoutState.sheet) {
                        is CanPickPhotoSheet.PickMediaSheet -> sheet.Layout(
                                onCamera = { onEvent(Event.Ui.PictureProvided(it)) },
                                onGallery = { onEvent(Event.Ui.PictureProvided(it)) },
                                onDismiss = onDismiss
                        )
                        is CanPickPhotoSheet.ShowOrDeleteMediaSheet -> sheet.Layout(
                                onShow = OpenSiteImageGalleryAction(context, state, onDismiss),
                                onDelete = DeletePictureAction(onEvent),
                                onDismiss = onDismiss
                        )
                    }
                }
            }
            // Drawn last so it sits above the form and any sheet; cancel keeps editing and confirm
            // discards the changes.
            if (state is State.ChangesNotSavedDialog) {
                DefaultAlertDialog(
                        title = stringResource(R.string.dialog_delete),
                        message = stringResource(R.string.cd_discard_changes),
                        positiveButtonLabel = stringResource(R.string.cd_discard_changes_confirmed),
                        onCancel = { onEvent(Event.Ui.DiscardChangedDismissed) },
                        onConfirm = { onEvent(Event.Ui.DiscardChangedConfirmed) }
                )
            }
        }
    }

    @Composable
    internal fun EditableImageHeader(
            modifier: Modifier,
            imageUri: Uri?,
            onClick: () -> Unit,
    ) {
        // The grey background comes before the caller's modifier, so it covers the full bounds,
        // including the bottom padding the caller adds.
        Box(
                modifier = Modifier
                        .background(MaterialTheme.colors.fischerGrey())
                        .then(modifier)
        ) {
            // Without an image only the grey box and the label are shown; with one, the image is
            // cropped to fill the header.
            if (imageUri != null) {
                AsyncImage(
                        modifier = Modifier
                                .fillMaxSize(),
                        model = imageUri,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                )
            }

            // The label switches between add and change wording based on whether an image exists.
            // clickable is applied to this label only, so only the rounded label responds to taps,
            // not the rest of the header.
            Text(
                    text = stringResource(
                            if(imageUri==null) R.string.fc_add_site_image
                            else R.string.fc_change_site_image
                    ),
                    style = MaterialTheme.typography.h4,
                    color = MaterialTheme.colors.textWhite(),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.Center)
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colors.dimmedBackground())
                            .padding(Spacing.S)
                            .clickable { onClick() }
            )

        }
    }

    companion object {
        /**
         * The loop runs once here, because the array holds only the given state; the bundle key is
         * derived from the State class name, not from the runtime subtype.
         */
        fun newInstance(
                state: State
        ): CmEditSiteFragment {
            val fragment = CmEditSiteFragment()
            val parcelables: Array<Parcelable> = arrayOf(state)
            val arguments = fragment.arguments ?: Bundle()
            for (parcelable in parcelables) {
                // The key is the declared type name, unless that type is Parcelable itself
                val simpleName = if (State::class.java.simpleName == "Parcelable") {
                    // Only reached when the declared type is named Parcelable; then the concrete
                    // runtime class name becomes the key.
                    DebugLog.w(
                            "BundleExtension",
                            "Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
                                    State::class.java.simpleName + ")"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    State::class.java.simpleName
                }
                // A key already present is rejected with an exception instead of being
                // overwritten.
                if (arguments.containsKey(simpleName)) {
                    throw IllegalStateException("Bundle already contains key: $simpleName")
                }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            // Assigning the bundle back is required when the fragment had no arguments and a new
            // Bundle was created above.
            fragment.arguments = arguments
            return fragment
        }
    }
}
