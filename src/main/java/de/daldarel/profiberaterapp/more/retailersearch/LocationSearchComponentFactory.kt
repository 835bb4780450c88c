/*
 * Builds the location search component for the dialog. It uses the retailer search service from
 * the execute arguments and the red-dialog autocomplete text style resource. Each call creates a
 * new LocationSearchComponent typed to Fragment.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent

internal object LocationSearchComponentFactory : (RetailerFilterDialog.RenderArgs<*>, RetailerFilterDialog.ExecuteArgs<*>) -> LocationSearchComponent<*> {
    override fun invoke(args: RetailerFilterDialog.RenderArgs<*>, execute: RetailerFilterDialog.ExecuteArgs<*>): LocationSearchComponent<*> {
        return LocationSearchComponent<Fragment>(
            execute.retailerSearchService,
            R.style.ProfiTheme_RedDialog_AutoCompleteTextView
        )
    }
}
