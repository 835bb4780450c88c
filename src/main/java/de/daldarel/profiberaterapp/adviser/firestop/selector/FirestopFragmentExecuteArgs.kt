/*
 * Supplies the fragment and the two services it needs when executing.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import kotlin.LazyThreadSafetyMode

class FirestopFragmentExecuteArgs(
        override val fragment: FirestopFragment
) : FirestopFragment.ExecuteArgs<FirestopFragment> {

    /**
     * Reading .value immediately resolves the lazy value, so both services are looked up when this
     * object is constructed.
     */
    override val adviserService: AdviserService = lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdviserServiceLookup(fragment, null, null)).value
    override val catalogService: CatalogService = lazy(LazyThreadSafetyMode.SYNCHRONIZED, CatalogServiceLookup(fragment, null, null)).value

}
