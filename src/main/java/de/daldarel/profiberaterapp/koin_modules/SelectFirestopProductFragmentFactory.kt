package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.SelectFirestopProductFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory class for creating instances of the [SelectFirestopProductFragment].
 * This class implements a function that takes a [Scope] and [DefinitionParameters]
 * and returns a [Fragment].
 *
 * It retrieves additional parameters from a [Bundle] and uses them to
 * create a new instance of the [SelectFirestopProductFragment] using the provided
 * data from the [SelectFirestopProductViewModel.State.Data].
 */
internal object SelectFirestopProductFragmentFactory :
  (Scope, DefinitionParameters) -> Fragment {
  /**
   * Invokes the factory to create a new instance of
   * [SelectFirestopProductFragment].
   *
   * @param scope The current [Scope].
   * @param params The parameters passed to the factory.
   * @return A [Fragment] initialized with additional arguments.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): Fragment {
    // The bundle is picked out of the Koin parameters by its type, not by its position.
    val argumentsBundle: Bundle? = params.get<Bundle>()
    // The data is stored in the bundle under the simple name of its class.
    val simpleName = SelectFirestopProductViewModel.State.Data::class.java.simpleName
    // For the nested class the simple name is just "Data", not "State.Data"; that string is the
    // bundle key.
    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    if (argumentsBundle == null) {
      throw BundleNullException
    }
    // Only API 33 and above offer the lookup that takes the expected class; older devices use the
    // deprecated untyped overload.
    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      argumentsBundle.getParcelable(simpleName, SelectFirestopProductViewModel.State.Data::class.java)
    } else {
      @Suppress("DEPRECATION")
      argumentsBundle.getParcelable(simpleName)
    }
    // A missing key, or on API 33+ a value of another class, gives null here and fails with the
    // key named.
    if (parcelable == null) {
      throw ArgumentNullException(simpleName)
    }
    // Below API 33 this cast is the only type check, so a wrong type throws ClassCastException.
    val data = parcelable as SelectFirestopProductViewModel.State.Data
    return SelectFirestopProductFragment.newInstance(data)
  }
}
