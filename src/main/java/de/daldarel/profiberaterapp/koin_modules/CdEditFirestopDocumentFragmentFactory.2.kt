package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdEditFirestopDocumentFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the edit fragment from a State.Data parcelable carried in the Bundle given as a
 * definition parameter.
 */
internal object CdEditFirestopDocumentFragmentFactory :
    Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Fragment {
        val bundle: Bundle? = definitionParameters.get<Bundle>()
        // The key is the nested class's simple name, "Data", so the caller must store the
        // parcelable under that exact key.
        val simpleName = CdEditFirestopDocumentViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // A missing bundle and a missing entry throw different exceptions, so the error shows
        // which of the two was absent.
        if (bundle == null) throw BundleNullException
        // The typed getParcelable overload exists from API 33 on
        val parcelable: CdEditFirestopDocumentViewModel.State.Data? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(simpleName, CdEditFirestopDocumentViewModel.State.Data::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        val arguments: CdEditFirestopDocumentViewModel.State.Data =
            parcelable ?: throw ArgumentNullException(simpleName)
        return CdEditFirestopDocumentFragment.newInstance(arguments)
    }
}
