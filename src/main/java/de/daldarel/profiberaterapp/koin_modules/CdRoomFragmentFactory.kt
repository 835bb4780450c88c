/*
 * Creates the room fragment from a Bundle passed as Koin definition parameters. It reads the
 * State.Data parcelable stored under "Data", that class's simple name, and passes it to
 * CdRoomFragment.newInstance.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdRoomFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdRoomFragmentFactory : Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Fragment {
        val bundle: Bundle? = definitionParameters.get<Bundle>()
        val simpleName = CdRoomViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // Unlike the firestop document factory, this one has no fallback, so a missing bundle
        // fails before any lookup.
        if (bundle == null) throw BundleNullException
        // The typed getParcelable overload exists from API 33 on
        val parcelable: CdRoomViewModel.State.Data? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CdRoomViewModel.State.Data::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        // A bundle without a "Data" entry throws ArgumentNullException carrying that key.
        val arguments: CdRoomViewModel.State.Data = parcelable ?: throw ArgumentNullException(simpleName)
        return CdRoomFragment.newInstance(arguments)
    }
}
