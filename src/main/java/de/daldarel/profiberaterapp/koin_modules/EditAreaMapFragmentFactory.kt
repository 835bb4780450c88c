package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.EditAreaMapFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory class for creating instances of [EditAreaMapFragment].
 */
internal object EditAreaMapFragmentFactory : (Scope, DefinitionParameters) -> Fragment {
  /**
   * Creates a new instance of [EditAreaMapFragment].
   *
   * @param scope The current [Scope].
   * @param parameters The [DefinitionParameters] passed to the factory.
   * @return A [Fragment] initialized with the provided data.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment {
    // The bundle is chosen from the parameters by its type.
    val argumentsBundle: Bundle? = parameters.get<Bundle>()
    // The data is stored in the bundle under the simple name of its class.
    val simpleName = EditAreaMapViewModel.State.Data::class.java.simpleName
    // The key logged here is "Data", because the simple name of a nested class leaves out its
    // outer class.
    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    if (argumentsBundle == null) {
      throw BundleNullException
    }
    // Below API 33 the untyped, deprecated lookup is the only one available.
    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      argumentsBundle.getParcelable(simpleName, EditAreaMapViewModel.State.Data::class.java)
    } else {
      @Suppress("DEPRECATION")
      argumentsBundle.getParcelable(simpleName)
    }
    // Fails with the key named when the data is absent from the bundle.
    if (parcelable == null) {
      throw ArgumentNullException(simpleName)
    }
    // Before API 33 a value of the wrong type fails here with ClassCastException.
    val data = parcelable as EditAreaMapViewModel.State.Data
    return EditAreaMapFragment.newInstance(data)
  }
}
