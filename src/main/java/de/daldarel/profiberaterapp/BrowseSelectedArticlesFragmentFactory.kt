/*
 * Creates the fragment for browsing selected articles from a Bundle given as a definition
 * parameter, reading the list of changed service packages out of it.
 */
package de.daldarel.profiberaterapp

import de.pelnora.common.util.getArrayList
import android.os.Bundle
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.ui.BrowseCatalogSelectedArticlesFragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrowseSelectedArticlesFragmentFactory :
    (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(
        factory: Scope,
        parameterAccessor: DefinitionParameters
    ): Fragment {
        val args = parameterAccessor.get<Bundle>()
        // A bundle without that list yields a new empty list, so the fragment is always created
        // with a non-null list.
        val changedServicePackages: ArrayList<CdProtocolNavigationProtocol> = args.getArrayList<CdProtocolNavigationProtocol>() ?: ArrayList()

        return BrowseCatalogSelectedArticlesFragment.newInstance(changedServicePackages)
    }
}
