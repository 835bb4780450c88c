/*
 * A callback that does nothing, for places that require a no-argument action.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

internal object NoOpAreaMapAction : () -> Unit {
    override fun invoke() {}
}
