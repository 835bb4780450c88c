package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.TransferBuildingFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory class responsible for creating instances of the [TransferBuildingFragment].
 * Implements the [Function2] interface to invoke the fragment creation
 * with the necessary parameters.
 */
internal object TransferBuildingFragmentFactory :
  (Scope, DefinitionParameters) -> Fragment
{
  // Reads the data the same way as the view model factories and hands it to the fragment.
  override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment {
    val argumentsBundle: Bundle? = parameters.get<Bundle>()
    // The data is stored in the bundle under the simple name of its class.
    val simpleName = TransferBuildingViewModel.State.Data::class.java.simpleName
    // Logs the bundle key, "Data", the nested class's simple name.
    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    if (argumentsBundle == null) {
      throw BundleNullException
    }
    // Only API 33 and above can check the class during the lookup itself.
    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      argumentsBundle.getParcelable(simpleName, TransferBuildingViewModel.State.Data::class.java)
    } else {
      @Suppress("DEPRECATION")
      argumentsBundle.getParcelable(simpleName)
    }
    // Either the key is absent, or on API 33+ the stored value is of another class.
    if (parcelable == null) {
      throw ArgumentNullException(simpleName)
    }
    // Below API 33 a wrong type throws ClassCastException at this cast.
    val dataState = parcelable as TransferBuildingViewModel.State.Data

    return TransferBuildingFragment.newInstance(dataState)
  }
}
