/*
 * Builds the drawer's entries from the login flag and the config, then passes them to the adapter.
 * A settings entry is always included. A login or logout entry follows only when hasLogin() is
 * true, and the login flag picks its title, action and icon.
 */
package de.daldarel.profiberaterapp.main

import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.util.SimpleAdapter

internal class AdapterItemsUpdater(
    private val recyclerView: RecyclerView
): (SimpleAdapter<ListItem>, Pair<Boolean, FirebaseFischerConfig>) -> Unit  {

    override fun invoke(adapter: SimpleAdapter<ListItem>, pair: Pair<Boolean, FirebaseFischerConfig>) {
        val (isUserLoggedIn, firebaseFischerConfig) = pair
        // Only the child list of this wrapper reaches the adapter. For example, when login is
        // enabled and the user is logged in, the adapter gets two items: settings, then logout
        // with the ic_log_out icon.
        val items = ListItem(
            R.string.title_more,
            action = ListAction.NONE,
            listItems = listOfNotNull(
                ListItem(R.string.more_settings, action = ListAction.SETTINGS, listItems = emptyList()),
                if (firebaseFischerConfig.hasLogin())
                    ListItem(
                        titleKey = if (isUserLoggedIn) R.string.login_logout else R.string.login_login,
                        action = if (isUserLoggedIn) ListAction.LOGOUT else ListAction.LOGIN,
                        iconKey = if (isUserLoggedIn) R.drawable.ic_log_out else R.drawable.ic_user
                    )
                else null
            )
        )

        // Without an item animator the items are set right away, otherwise once its animations have finished
        if (recyclerView.itemAnimator?.isRunning { adapter.setItems(items.listItems) } == null)
            adapter.setItems(items.listItems)
    }
}
