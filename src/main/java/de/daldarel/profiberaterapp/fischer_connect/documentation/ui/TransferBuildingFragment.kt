/*
 * Renders a screen that shows a site summary and its user and lets the user start a transfer of
 * that building, driven by the state of TransferBuildingViewModel. newInstance stores the view
 * model's Data parcelable in the fragment's arguments, and the fragment hands that bundle to the
 * view model through Koin parameters. The compose lambda maps each state to a loading screen, the
 * summary card with its confirmation or success dialog, or a request error screen. Taps on the
 * button and in the dialogs go back to the view model as Ui events, and the state it emits next
 * decides what is drawn.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.toFormattedDate
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

/**
 * The view model is built with parametersOf(arguments), so it receives whatever bundle was set on
 * this fragment, normally the one built by newInstance.
 */
class TransferBuildingFragment :
    ViewModelFragment<
        TransferBuildingViewModel.State,
        TransferBuildingViewModel.Event,
        TransferBuildingViewModel.Request>(
        TransferBuildingViewModel::class,
        viewModelParameters = { parametersOf(arguments) }
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties
{
    // Each recomposition picks exactly one branch from the current state. A state matching none of
    // the branches draws nothing inside AppTheme.
    override val compose: @Composable (state: TransferBuildingViewModel.State, onEvent: (event: TransferBuildingViewModel.Event) -> Unit) -> Unit =
        compose { state, onEvent ->
            AppTheme {
                if (state is TransferBuildingViewModel.State.Load) {
                    DefaultLoadingScreen()
                } else if (
                    state is TransferBuildingViewModel.State.Show
                    || state is TransferBuildingViewModel.State.RequestTransferBuilding
                    || state is TransferBuildingViewModel.State.TransferBuilding
                    || state is TransferBuildingViewModel.State.BuildingTransferred
                    || state is TransferBuildingViewModel.State.Close
                ) {
                    // The card and both dialogs are drawn only when the site summary and the user
                    // are both non-null. If either is missing, the screen stays empty even in the
                    // dialog states.
                    val siteSummary = state.data.siteSummary
                    val user = state.data.user
                    if (siteSummary != null && user != null) {
                        // The card stays on screen under any dialog. Pressing its button only
                        // sends RequestTransferBuilding, and the view model is expected to answer
                        // with the RequestTransferBuilding state that opens the confirmation.
                        Show(siteSummary, user, onTransfer = {
                            onEvent(TransferBuildingViewModel.Event.Ui.RequestTransferBuilding)
                        })
                        // The confirmation dialog appears only in the RequestTransferBuilding
                        // state. Dismissing it sends CancelTransferBuilding and confirming sends
                        // TransferBuildingConfirmed. The TransferBuilding and Close states show
                        // the card with no dialog.
                        if (state is TransferBuildingViewModel.State.RequestTransferBuilding) {
                            DefaultAlertDialog(
                                title = stringResource(id = R.string.cd_transfer_building_question_title),
                                message = stringResource(id = R.string.cd_transfer_building_question_text),
                                negativeButtonLabel = stringResource(id = R.string.cancel),
                                onDismiss = {
                                    onEvent(TransferBuildingViewModel.Event.Ui.CancelTransferBuilding)
                                },
                                onConfirm = {
                                    onEvent(TransferBuildingViewModel.Event.Ui.TransferBuildingConfirmed)
                                }
                            )
                        }
                        // The success dialog has only a positive OK button. Confirming it sends
                        // AcknowledgeBuildingTransferred so the view model can move on from
                        // BuildingTransferred.
                        if (state is TransferBuildingViewModel.State.BuildingTransferred) {
                            DefaultAlertDialog(
                                title = stringResource(id = R.string.cd_transfer_building_success_title),
                                message = stringResource(id = R.string.cd_transfer_building_success_text),
                                positiveButtonLabel = stringResource(id = R.string.ok),
                                onConfirm = {
                                    onEvent(TransferBuildingViewModel.Event.Ui.AcknowledgeBuildingTransferred)
                                },
                            )
                        }
                    }
                } else if (state is TransferBuildingViewModel.State.ShowRequestError) {
                    // The error screen replaces the card entirely and is padded by Spacing.L.
                    RequestErrorScreen(
                        modifier = Modifier.padding(Spacing.L),
                        state.requestError
                    )
                }
            }
        }


    // Sets the app bar title and subtitle, then draws a full-width grey card of text lines above a
    // full-width button. The button calls onTransfer and holds no state of its own.
    @Composable
    fun Show(siteSummary: CdSiteSummariesItem, user:UserWsDTO, onTransfer: () -> Unit) {
        AppBarTitle(
            stringResource(R.string.cd_transfer_building_title),
            subTitle = stringResource(R.string.cd_construction_documentation),
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp)) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colors.fischerGrey2()
                    )
                    .padding(16.dp)) {
                // The name is shown in the h3 style, recoloured with the normal text colour.
                Text(
                    text = siteSummary.name.value,
                    style = MaterialTheme.typography.h3.color(
                        MaterialTheme.colors.colorTextNormal()
                    )
                )

                // The last activity value is formatted by toFormattedDate and inserted into the
                // "last edited" string resource.
                Text(
                    text = stringResource(
                        id = R.string.cd_transfer_building_last_edited,
                        siteSummary.lastActivityAt.value.toFormattedDate()
                    ),
                )

                // The count comes from totalFirestopPOIs() on the summary and is passed as the
                // format argument of the string resource.
                Text(
                    text = stringResource(
                        id = R.string.cd_transfer_building_number_pois,
                        siteSummary.totalFirestopPOIs()
                    ))

                Text(
                    text = stringResource(
                        id = R.string.cd_transfer_building_owner,
                        user.name
                    ))

                // The "transfer to" line is left out when the user has no company or the company
                // has no name.
                user.company?.name?.let { name -> Text(
                    text = stringResource(
                        id = R.string.cd_transfer_building_transfer_to,
                        name
                    ))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The button reuses the screen title string as its label.
            DefaultButton(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                title = stringResource(R.string.cd_transfer_building_title),
                onClick = onTransfer
            )
        }
    }

    companion object {
        /**
         * Puts the Data into a new Bundle keyed by a simple class name and sets that bundle as the
         * fragment's arguments. Whoever reads the bundle must look the value up under the same
         * key.
         */
        fun newInstance(data: TransferBuildingViewModel.State.Data): TransferBuildingFragment {
            val fragment = TransferBuildingFragment()
            val bundle = Bundle()
            // Each parcelable is stored under the simple class name as key
            for (parcelable in arrayOf<Parcelable>(data)) {
                // The key is the compile-time simple name of State.Data, which for this class is
                // "Data". Only if that name were "Parcelable" would the code log a warning and use
                // the runtime class name of the parcelable instead.
                val simpleName = if (TransferBuildingViewModel.State.Data::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: " + parcelable.javaClass.simpleName + " ("
                            + TransferBuildingViewModel.State.Data::class.java.simpleName + ")"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    TransferBuildingViewModel.State.Data::class.java.simpleName
                }
                // Two parcelables resolving to the same key would overwrite each other, so a
                // repeated key throws instead.
                if (bundle.containsKey(simpleName)) {
                    throw IllegalStateException("Bundle already contains key: $simpleName")
                }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                bundle.putParcelable(simpleName, parcelable)
            }
            // The arguments are attached before the fragment is returned, so they are in place
            // when the view model is later created with parametersOf(arguments).
            fragment.arguments = bundle
            return fragment
        }
    }
}
