/*
 * Singleton function whose every call returns GoToRoot, with no input.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherMeasurementItemViewModel.State

object WasherMeasurementItemViewModelGoToRootLambda : () -> State {

    override fun invoke(): State = State.GoToRoot

}
