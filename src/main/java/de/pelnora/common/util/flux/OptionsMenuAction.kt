/*
 * Wraps the menu or menu item involved in each options-menu event so it can be dispatched as a
 * flux action.
 */
package de.pelnora.common.util.flux

import android.view.Menu
import android.view.MenuItem

/** Represents actions from an options menu. */
sealed class OptionsMenuAction : FluxComponent.Action {
    class CollapseItem(val item: MenuItem) : OptionsMenuAction()

    class ExpandItem(val item: MenuItem) : OptionsMenuAction()

    class OnPrepare(val menu: Menu) : OptionsMenuAction()
}
