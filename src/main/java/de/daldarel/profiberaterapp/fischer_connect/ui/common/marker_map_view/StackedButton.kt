/*
 * Lists the stacked-button states: Edit and Plus each carry an IconFab, defaulting to IconFab.Edit
 * or IconFab.Plus, while NoDisplay carries nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.IconFab

sealed class StackedButton {

    data class Edit(val icon: IconFab = IconFab.Edit) : StackedButton()

    object NoDisplay : StackedButton()

    data class Plus(val icon: IconFab = IconFab.Plus) : StackedButton()
}
