/*
 * Builds the TransferBuildingViewModel from a Bundle in the Koin definition parameters. The
 * TransferBuildingViewModel.State.Data parcelable is read under its simple class name, and the
 * view model starts in State.Load(data). Its effects function is a TransferBuildingEffects built
 * on the same scope.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TransferBuildingViewModelDefinition {
    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<TransferBuildingViewModel.State, TransferBuildingViewModel.Event, TransferBuildingViewModel.Request> {

        val bundle = parameters.get<Bundle>()
        // The nested class's simple name is "Data", the same key the other definitions here use,
        // so the bundle must carry this type under that key.
        val simpleName = TransferBuildingViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The typed getParcelable overload exists from API 33 on
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, TransferBuildingViewModel.State.Data::class.java)
        } else {
            bundle.getParcelable(simpleName)
        }
        // A missing entry throws ArgumentNullException naming the key. Below API 33 a wrong
        // Parcelable type under the key fails at this cast instead.
        val data = (parcelable ?: throw ArgumentNullException(simpleName)) as TransferBuildingViewModel.State.Data
        // The effects object receives the Koin scope itself, not dependencies resolved in advance.
        val effects = TransferBuildingEffects(scope)
        val initialState = TransferBuildingViewModel.State.Load(data)

        return FeedbackSystemViewModel(initialState, effects = effects)
    }
}
