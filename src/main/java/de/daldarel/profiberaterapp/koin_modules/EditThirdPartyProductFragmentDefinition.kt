/*
 * Creates the EditThirdPartyProductFragment from a Bundle passed in as a Koin definition
 * parameter. The State.Data parcelable is read under its class's simple name, and a missing entry
 * raises ArgumentNullException. The unwrapped data then goes to the fragment's newInstance.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.EditThirdPartyProductFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditThirdPartyProductFragmentDefinition {
    operator fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): Fragment {

        val bundle = params.get<Bundle>()
        // For the nested class State.Data the simple name is "Data", so whoever fills the bundle
        // must store the object under exactly that key.
        val simpleName = EditThirdPartyProductViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The typed getParcelable overload exists from API 33 on
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, EditThirdPartyProductViewModel.State.Data::class.java)
        } else {
            bundle.getParcelable(simpleName)
        }
        // A missing key yields null, and the ArgumentNullException names the key. Below API 33 the
        // read is untyped, so a different Parcelable stored under that key passes the read and
        // fails here at the cast with ClassCastException.
        val data = (parcelable ?: throw ArgumentNullException(simpleName)) as EditThirdPartyProductViewModel.State.Data

        return EditThirdPartyProductFragment.newInstance(data)
    }
}
