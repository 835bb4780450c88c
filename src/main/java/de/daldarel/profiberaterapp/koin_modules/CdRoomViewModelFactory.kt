/*
 * Builds the room screen's view model from the same "Data" parcelable that the room fragment
 * factory reads, and starts it in State.Load. Requests are handled by CdRoomViewModel.effects,
 * whose repositories come from the Koin scope inside the effects lambda.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdRoomViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<CdRoomViewModel.State, CdRoomViewModel.Event, CdRoomViewModel.Request>> {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): FeedbackSystemViewModel<CdRoomViewModel.State, CdRoomViewModel.Event, CdRoomViewModel.Request> {
        val bundle: Bundle? = definitionParameters.get<Bundle>()
        val simpleName = CdRoomViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // Both failures surface when Koin creates the view model: a null bundle throws here, and a
        // bundle without the "Data" entry throws ArgumentNullException below.
        if (bundle == null) throw BundleNullException
        // The typed getParcelable overload exists from API 33 on
        val parcelable: CdRoomViewModel.State.Data? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CdRoomViewModel.State.Data::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        val data: CdRoomViewModel.State.Data = parcelable ?: throw ArgumentNullException(simpleName)
        return FeedbackSystemViewModel(
            initialState = CdRoomViewModel.State.Load(data),
            effects = { request ->
                CdRoomViewModel.effects(
                    request = request,
                    cdRoomsRepository = scope.get(),
                    cmcdPlansRepository = scope.get(),
                    cdFirestopRepository = scope.get(),
                    cmcdSitesRepository = scope.get(),
                    cdAreasRepository = scope.get(),
                )
            }
        )
    }
}
