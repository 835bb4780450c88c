package de.pelnora.common.navigation

import android.content.Context
import android.view.MenuItem
import androidx.annotation.IdRes
import de.pelnora.common.util.IdResource
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch

/**
 * Provides context for rendering a menu.
 */
interface RenderMenuContext<RA, S : FluxComponent.TitledState, A : FluxComponent.Action> : FluxDispatch<A> {
    /**
     * Arguments of the current screen
     */
    val args: RA

    /**
     * The context this menu is shown in
     */
    val ctx: Context

    /**
     * DSL for displaying a menu item
     * @param id the identifier of the menu item
     * @param init Receives the instance of the menu item for further customization
     */
    fun item(@IdRes id: Int, init: (MenuItem) -> Unit): Pair<IdResource, (MenuItem) -> Unit>

    /**
     * Observe state changes.
     * @param block called for state change
     */
    fun <T : Any> T.onStateChanged(block: T.(S) -> Unit)
}
