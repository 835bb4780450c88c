/*
 * Builds the options menu for the local-retailer screen from the local_retailer menu resource and
 * shows every inflated item with its icon tinted in the primary colour.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

internal object CreateComponentMenuSetup : (
        MenuContext<LocalRetailerFragment.State, Action>,
        Context,
        Menu,
        MenuInflater,
        FluxStore<LocalRetailerFragment.State>
) -> Unit {

    override fun invoke(
            menuContext: MenuContext<LocalRetailerFragment.State, Action>,
            context: Context,
            menu: Menu,
            menuInflater: MenuInflater,
            store: FluxStore<LocalRetailerFragment.State>
    ) {
        // Inflation comes first, because the loop below can only reach items that are already in
        // the menu.
        menuInflater.inflate(R.menu.local_retailer, menu)
        (0 until menu.size()).forEach { index ->
            val item = menu.getItem(index)
            // Visibility is forced on so that any item hidden in the menu resource still appears.
            item.isVisible = true
            // Items without an icon are skipped through the safe call, and the tint colour is
            // resolved against the passed context.
            item.icon?.setTint(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }
}
