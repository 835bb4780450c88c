/*
 * Shows a chart screen locked to landscape, driven by ChartViewModel states. The compose lambda
 * asks for landscape and renders nothing until the reported orientation is landscape. It then
 * passes each state to ComposeLayout, which picks a loading, chart, error or dialog view. For
 * token and agreement states, ComposeLayout renders the previous state they wrap. Returning from
 * the back stack sends a refresh request, the menu adds a spotlight icon, and newInstance stores
 * the initial load state in the arguments bundle that the view model gets as its parameter.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.LockScreenOrientation
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CsvExport
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf

class ChartFragment : ViewModelFragment<ChartViewModel.State, ChartViewModel.Event, ChartViewModel.Request>(
    viewModelType = ChartViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh }
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights {

    override val compose: @Composable (ChartViewModel.State, (ChartViewModel.Event) -> Unit) -> Unit =
        compose { state, onEvent ->
            var orientation by remember { mutableStateOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) }
            LockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { orientation = it }
            // Only render once the screen has switched to landscape
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                AppTheme {
                    ComposeLayout(state, onEvent)
                }
            }
        }

    @Composable
    fun ComposeLayout(
        state: ChartViewModel.State,
        onEvent: (ChartViewModel.Event) -> Unit
    ) {
        // Using this when as the receiver of exhaustive() makes it an expression, so Kotlin
        // requires every State subtype to be covered. UpdateRequired and GoToRoot draw nothing.
        when (state) {
            is ChartViewModel.State.LoadMetricValues, is ChartViewModel.State.LoadCsv -> {
                // Both loading states show the chart built from their current data while the load
                // runs.
                ShowChartAndWait(
                    selectedCharts = state.data,
                    fileWriter = CsvExport(),
                    onEvent = onEvent
                )
            }
            is ChartViewModel.State.Show, is ChartViewModel.State.ShowNoData, is ChartViewModel.State.ShowSpotlights -> {
                // showSpotlights is true only for ShowSpotlights. csv is non-null only for Show.
                // hasData is false only for ShowNoData.
                ShowChart(
                    data = state.data,
                    onEvent = onEvent,
                    showSpotlights = state is ChartViewModel.State.ShowSpotlights,
                    csv = (state as? ChartViewModel.State.Show)?.csv,
                    hasData = state !is ChartViewModel.State.ShowNoData
                )
            }
            is ChartViewModel.State.ShowRequestError -> {
                RequestErrorScreen(
                    requestError = state.requestError as RequestErrorContent,
                    modifier = Modifier.padding(Spacing.L)
                )
            }
            is ChartViewModel.State.UpdateRequired -> {}
            is ChartViewModel.State.InvalidatedAccessToken -> {
                // Rendering the wrapped previous state keeps the last screen visible while the
                // token issue is handled.
                ComposeLayout(
                    state = state.previousState,
                    onEvent = onEvent
                )
            }
            is ChartViewModel.State.GoToRoot -> {}
            is ChartViewModel.State.AcceptDataProcessingAgreement -> {
                ComposeLayout(
                    state = state.previousState,
                    onEvent = onEvent
                )
            }
            is ChartViewModel.State.ProcessingAgreementDenied -> {
                // Dismissing sends GoToRoot and confirming sends the accept event. The previous
                // state is passed in as the dialog's content.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(CanGoToRoot.GoToRoot) },
                    onConfirm = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) }
                ) {
                    ComposeLayout(
                        state = state.previousState,
                        onEvent = onEvent
                    )
                }
            }
        }.exhaustive()
    }

    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<ChartViewModel.State, ChartViewModel.Event> {
        // The spotlight icon is added to the given menu, tinted with the fischer_red colour.
        addSpotlightMenu(
            menu = menu,
            iconColor = R.color.fischer_red
        )
        // Only QuestionMarkMenuIconPressed is registered as a trigger on this builder.
        return DynamicMenuBuilder<ChartViewModel.State, ChartViewModel.Event> {
            triggers(ChartViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    companion object {
        fun newInstance(
            data: ChartViewModel.State.LoadMetricValues
        ) = ChartFragment().apply {
            arguments = Bundle().apply {
                val parcelable: Parcelable = data
                // The key is the class's simple name, for example "LoadMetricValues". If that name
                // reads "Parcelable", the runtime class name of the value is used instead and a
                // warning is logged.
                val simpleName =
                    if (ChartViewModel.State.LoadMetricValues::class.java.simpleName == "Parcelable") {
                        DebugLog.w(
                            "BundleExtension",
                            "Changed simpleName: ${parcelable.javaClass.simpleName} (${ChartViewModel.State.LoadMetricValues::class.java.simpleName})"
                        )
                        parcelable.javaClass.simpleName
                    } else {
                        ChartViewModel.State.LoadMetricValues::class.java.simpleName
                    }
                // Throws IllegalStateException if the key already exists. The Bundle was just
                // created, so the key is absent here.
                check(!containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                putParcelable(simpleName, parcelable)
            }
        }
    }
}
