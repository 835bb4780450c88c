package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf

class AreaFragment : ViewModelFragment<
    AreaViewModel.State,
    AreaViewModel.Event,
    AreaViewModel.Request
    >(
    AreaViewModel::class,
    {
        // Unwraps the Load state stored in the fragment arguments
        val arguments = arguments
        val simpleName = AreaViewModel.State.Load::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // Missing arguments throw BundleNullException. A missing or wrongly typed Load value
        // throws ArgumentNullException with the key.
        if (arguments == null) {
            throw BundleNullException
        }
        // From API 33 the typed getParcelable overload is used; older versions only offer the
        // deprecated untyped one.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable(simpleName, AreaViewModel.State.Load::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<AreaViewModel.State.Load>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        // The unwrapped Load state is handed to the AreaViewModel as a Koin parameter.
        parametersOf(parcelable)
    },
    AreaViewModel.Event.Ui.BackPressed,
    onReturnFromBackStack = { _, _ ->
        AreaViewModel.Event.Ui.ReturnedFromBackStack
    }
)

    , ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    companion object {
        /**
         * Builds the fragment with the Load state stored in its arguments, where the parameter
         * lambda of the constructor reads it back.
         */
        fun newInstance(data: AreaViewModel.State.Load): AreaFragment {
            val fragment = AreaFragment()
            val parcelables: Array<Parcelable> = arrayOf(data)
            val arguments = fragment.arguments ?: Bundle()
            for (parcelable in parcelables) {
                // The bundle key is the simple class name of Load, which must match the key read
                // at line 40. Only if that name is the bare "Parcelable" is the runtime class name
                // of the value used instead.
                val simpleName = if (AreaViewModel.State.Load::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${AreaViewModel.State.Load::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    AreaViewModel.State.Load::class.java.simpleName
                }
                // Fails with IllegalStateException if two values would share one key. A new
                // fragment has no arguments, so this starts from an empty Bundle.
                check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    @Composable
    fun ComposeLayout(
        state: AreaViewModel.State,
        onEvent: (AreaViewModel.Event) -> Unit
    ) {
        // The result goes through exhaustive, so every State subtype must appear in a branch.
        when (state) {
            is AreaViewModel.State.Load,
            is AreaViewModel.State.UploadAreaPlan -> {
                DefaultLoadingScreen()
            }
            is AreaViewModel.State.Show,
            is AreaViewModel.State.ShowSpotlights,
            is AreaViewModel.State.CreateProtocol,
            is AreaViewModel.State.StartIoTBoxCreationProcess,
            is AreaViewModel.State.ReloadProtocols,
            is AreaViewModel.State.ReloadSensors,
            is AreaViewModel.State.ReloadWashers,
            is AreaViewModel.State.DecommissionSensorGateway,
            is AreaViewModel.State.OpenSensorGatewaySummaryItem,
            is AreaViewModel.State.OpenSensorAnchor,
            is AreaViewModel.State.AcceptDataProcessingAgreement,
            is AreaViewModel.State.ProvisioningInProcess,
            is AreaViewModel.State.GoToRoot,
            is AreaViewModel.State.DeleteAreaPlan,
            is AreaViewModel.State.DeleteAreaPlanRequested,
            is AreaViewModel.State.OpenWasherSummaryItem,
            is AreaViewModel.State.EditProtocol,
            is AreaViewModel.State.EditClosedProtocol,
            is AreaViewModel.State.EditSignatures,
            is AreaViewModel.State.OpenWasherCreationProcess,
            is AreaViewModel.State.DecommissionSensorGatewayConfirmation,
            is AreaViewModel.State.DeleteSensorDisc,
            is AreaViewModel.State.AskForDelete,
            is AreaViewModel.State.OpenProtocolPdf,
            is AreaViewModel.State.FinalizeProtocol,
            is AreaViewModel.State.DeleteProtocolConfirmation,
            is AreaViewModel.State.DeleteProtocolState,
            is AreaViewModel.State.ClearCache,
            is AreaViewModel.State.Close -> {
                // Every content state, including transient actions, renders the same pager and
                // lets it react to the current state.
                AreaViewPager(state, onEvent)
            }
            is AreaViewModel.State.InvalidatedAccessToken,
            is AreaViewModel.State.UpdateRequired -> {
                // Nothing to render
            }
            is AreaViewModel.State.ProcessingAgreementDenied -> {
                // Keyed on onEvent so the callbacks keep their identity across recompositions and
                // are rebuilt only when onEvent changes.
                val onNavigateToBack = remember(onEvent) {
                    { onEvent(CanGoToRoot.GoToRoot) }
                }
                val onAccept = remember(onEvent) {
                    { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) }
                }
                ProcessAgreementDialog(
                    onNavigateToBack = onNavigateToBack,
                    onAccept = onAccept
                ) {
                    // The dialog wraps the layout of the state it interrupted, so that screen
                    // stays rendered while the agreement is pending.
                    ComposeLayout(state.previousState, onEvent)
                }
            }
            is AreaViewModel.State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    state.requestError
                )
            }
        }.exhaustive
    }

    override fun dynamicMenu(
        menu: Menu
    ): DynamicMenuBuilder<AreaViewModel.State, AreaViewModel.Event> {
        // The spotlight entry is added to the menu directly, apart from the returned builder.
        addSpotlightMenu(menu = menu, R.color.fischer_red)

        return DynamicMenuBuilder {
            triggers(AreaViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }
}
