package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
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

/**
 * The fragment arguments are handed to the view model. newInstance fills them with either a full
 * State or only its Data.
 */
class CdEditFirestopDocumentFragment : ViewModelFragment<
        CdEditFirestopDocumentViewModel.State,
        CdEditFirestopDocumentViewModel.Event,
        CdEditFirestopDocumentViewModel.Request>(
    vmClass = CdEditFirestopDocumentViewModel::class,
    vmParameters = { parametersOf(it.arguments) },
    onUiNavigateBackEvent = CdEditFirestopDocumentViewModel.Event.Ui.OnBackPressed,
),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {
    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    @Composable
    fun ComposeLayout(
        state: CdEditFirestopDocumentViewModel.State,
        onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit
    ) {
        // The when covers every State subtype with no else branch, so a new State must be added
        // here or this will not compile.
        when (state) {
            is CdEditFirestopDocumentViewModel.State.Load -> {
                DefaultLoadingScreen()
            }
            is CdEditFirestopDocumentViewModel.State.InvalidatedAccessToken -> {
                // Renders the wrapped previous state, so the screen keeps what it showed before;
                // this recursion ends at the first state that does not wrap another.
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
                val defaultTitle = stringResource(R.string.cd_poi_create_title)
                // Title and subtitle are taken once: the document's names if it already exists, otherwise the create title
                val appBarTitle by remember {
                    // With no remember keys, a later name change in state.data does not update the
                    // app bar on this screen. An existing document without a name shows an empty
                    // title.
                    mutableStateOf(
                        state.data.documentId?.let {
                            (state.data.name?.value ?: "") to state.data.parentName?.value
                        } ?: (defaultTitle to null)
                    )
                }
                AppBarTitle(appBarTitle.first, appBarTitle.second)

                // Only the two save states count as saving. Every other state in this branch shows
                // the form without the spinner.
                val isSavingChanges = when (state) {
                    is CdEditFirestopDocumentViewModel.State.CreateFirestopDocument,
                    is CdEditFirestopDocumentViewModel.State.UpdateFirestopDocument,
                    -> true
                    else -> false
                }

                // The form is passed as content, so while saving it stays laid out under the
                // spinner instead of being replaced as in Load.
                DefaultLoadingScreen(
                    showLoadingSpinner = isSavingChanges,
                    0.toDuration(DurationUnit.SECONDS),
                ) {
                    CdEditFirestopDocumentFragmentComposeLayout(
                        state = state,
                        onEvent = onEvent,
                    )
                }
            }
            is CdEditFirestopDocumentViewModel.State.ProcessingAgreementDenied -> {
                // The previous state is drawn as the dialog's content, so the dialog appears over
                // the last screen.
                ProcessAgreementDialog(
                    reenterAppAction = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.ReenterAppClicked) },
                    goToPlayStoreAction = { onEvent(CdEditFirestopDocumentViewModel.Event.Ui.GoToPlayStoreClicked) },
                    content = { ComposeLayout(state.previousState, onEvent) }
                )
            }
            is CdEditFirestopDocumentViewModel.State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
            }
        }
    }

    companion object {
        /**
         * Starts the screen from a given state.
         */
        fun newInstance(state: CdEditFirestopDocumentViewModel.State): CdEditFirestopDocumentFragment {
            return CdEditFirestopDocumentFragment().appendArguments(state)
        }

        /**
         * Starts the screen from document data alone.
         */
        fun newInstance(data: CdEditFirestopDocumentViewModel.State.Data): CdEditFirestopDocumentFragment {
            return CdEditFirestopDocumentFragment().appendArguments(data)
        }
    }
}
