/*
 * Builds the chart's FeedbackSystemViewModel for Koin. It reads the initial LoadMetricValues state
 * from a Bundle passed as a definition parameter and pairs it with a ChartEffects that uses the
 * same Koin scope. The bundle must hold the state under the class's simple name, or construction
 * fails.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ChartViewModelFactory(
    private val application: ProfiApplication
) : (Scope, DefinitionParameters) -> FeedbackSystemViewModel<ChartViewModel.State, ChartViewModel.Event, ChartViewModel.Request> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<ChartViewModel.State, ChartViewModel.Event, ChartViewModel.Request> {
        val bundle = params.get<Bundle>()

        // The bundle key is the nested class's simple name, here "LoadMetricValues", so whoever
        // fills the bundle must use exactly that key.
        val simpleName = ChartViewModel.State.LoadMetricValues::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The typed getParcelable overload is only available from API 33 on
        val parcelable: ChartViewModel.State.LoadMetricValues? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, ChartViewModel.State.LoadMetricValues::class.java)
        } else {
            bundle.getParcelable(simpleName)
        }
        // A missing entry yields null, which becomes an ArgumentNullException named after the key.
        val initialState = parcelable ?: throw ArgumentNullException(simpleName)

        val effects = ChartEffects(scope, application)
        return FeedbackSystemViewModel(
            initialState = initialState,
            effects = effects::invoke
        )
    }
}
