/*
 * Predicate that tells whether the state captured at construction is ReloadSensors; later state
 * changes are not seen.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

internal class ReloadSensorsCheck(

    private val state: AreaViewModel.State

) : () -> Boolean {

    override fun invoke(): Boolean =
        state is AreaViewModel.State.ReloadSensors
}
