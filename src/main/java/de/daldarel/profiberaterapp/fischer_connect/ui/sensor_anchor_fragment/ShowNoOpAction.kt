/*
 * Action that does nothing when invoked, for places requiring one.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

private object ShowNoOpAction : () -> Unit {
    override fun invoke() {}
}
