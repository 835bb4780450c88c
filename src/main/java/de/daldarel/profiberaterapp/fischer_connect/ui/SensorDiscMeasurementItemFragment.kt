package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf

/**
 * The ViewModel receives this fragment's arguments bundle, so anything newInstance puts there is
 * visible to it. Closing sends SaveChangesOrClose rather than closing directly.
 */
class SensorDiscMeasurementItemFragment :
    ViewModelFragment<
            SensorDiscMeasurementItemViewModel.State,
            SensorDiscMeasurementItemViewModel.Event,
            SensorDiscMeasurementItemViewModel.Request>(
        clazz = SensorDiscMeasurementItemViewModel::class,
        parametersDefinition = { parametersOf(arguments) },
        closeEvent = SensorDiscMeasurementItemViewModel.Event.Ui.SaveChangesOrClose
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    override fun dynamicMenu(
        menu: Menu
    ): DynamicMenuBuilder<SensorDiscMeasurementItemViewModel.State, SensorDiscMeasurementItemViewModel.Event> {
        // The spotlight menu item is added before the dynamic menu is built.
        addSpotlightMenu(menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(SensorDiscMeasurementItemViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    override val compose = compose { state, onEvent ->

        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    // The trailing exhaustive makes this when cover every State subtype, so a new state does not
    // compile until it is handled here.
    @Composable
    fun ComposeLayout(
        state: SensorDiscMeasurementItemViewModel.State,
        onEvent: (SensorDiscMeasurementItemViewModel.Event) -> Unit
    ) = when (state) {

        is SensorDiscMeasurementItemViewModel.State.Load -> {
            DefaultLoadingScreen()
        }

        is SensorDiscMeasurementItemViewModel.State.Show,
        is SensorDiscMeasurementItemViewModel.State.ShowSpotlights,
        is SensorDiscMeasurementItemViewModel.State.Close,
        is SensorDiscMeasurementItemViewModel.State.SavePicture,
        is SensorDiscMeasurementItemViewModel.State.SaveChanges,
        is SensorDiscMeasurementItemViewModel.State.DeletePicture,
        is SensorDiscMeasurementItemViewModel.State.ConfirmDeletePicture,
        -> {
            // All these states draw the same content layout.
            Show(state, onEvent)
        }

        is SensorDiscMeasurementItemViewModel.State.ShowRequestError -> {
            RequestErrorScreen(
                modifier = Modifier.padding(Spacing.L),
                requestError = state.requestError
            )
        }

        is SensorDiscMeasurementItemViewModel.State.AcceptDataProcessingAgreement -> {
            // Wrapper states draw the state they wrap. This recurses until it reaches a state that
            // is not a wrapper.
            ComposeLayout(state.previousState, onEvent)
        }

        is SensorDiscMeasurementItemViewModel.State.InvalidatedAccessToken -> {
            ComposeLayout(state.previousState, onEvent)
        }

        is SensorDiscMeasurementItemViewModel.State.ProcessingAgreementDenied -> {
            // The agreement dialog is drawn over the wrapped previous state. Declining sends
            // GoToRoot, and accepting sends the agreement event.
            ProcessAgreementDialog(
                decline = { onEvent(CanGoToRoot.GoToRoot) },
                accept = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) },
            ) {

                ComposeLayout(state.previousState, onEvent)
            }
        }

        is SensorDiscMeasurementItemViewModel.State.UpdateRequired,
        is SensorDiscMeasurementItemViewModel.State.GoToRoot,
        -> {
            // show nothing
        }

    }.exhaustive

    companion object {

        fun newInstance(state: SensorDiscMeasurementItemViewModel.State) =
            SensorDiscMeasurementItemFragment().also {
                // A new fragment has no arguments yet, so a fresh Bundle is used. An existing
                // bundle is added to, not replaced.
                val arguments = it.arguments ?: Bundle()
                for (parcelable in arrayOf<Parcelable>(state)) {
                    // the declared type's simple name is the bundle key, unless it is only "Parcelable"
                    val simpleName =
                        if (SensorDiscMeasurementItemViewModel.State::class.java.simpleName == "Parcelable") {
                            DebugLog.w(
                                "BundleExtension",
                                "Changed simpleName: ${parcelable.javaClass.simpleName} (" +
                                        "${SensorDiscMeasurementItemViewModel.State::class.java.simpleName})"
                            )
                            parcelable.javaClass.simpleName
                        } else {
                            // For State the key is the class's simple name, "State".
                            SensorDiscMeasurementItemViewModel.State::class.java.simpleName
                        }
                    // A second value under the same key throws instead of overwriting the first.
                    if (arguments.containsKey(simpleName)) {
                        throw IllegalStateException("Bundle already contains key: $simpleName")
                    }
                    DebugLog.d("BundleExtension", "simpleName: $simpleName")
                    arguments.putParcelable(simpleName, parcelable)
                }
                // Reassigned so that a newly created Bundle is attached to the fragment.
                it.arguments = arguments
            }
    }

}
