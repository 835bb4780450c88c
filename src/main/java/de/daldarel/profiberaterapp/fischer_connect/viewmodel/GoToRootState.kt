/*
 * Singleton function objects that capture nothing and always yield the GoToRoot state for the
 * area, chart and sensor anchor view models.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object for mapping any state to [AreaViewModel.State.GoToRoot].
 */
internal object GoToRootState : () -> AreaViewModel.State {
    /**
     * Because nothing is captured, this one object instance can serve every caller.
     */
    override fun invoke(): AreaViewModel.State = AreaViewModel.State.GoToRoot
}

private object ChartGoToRootState : () -> ChartViewModel.State {
    override fun invoke(): ChartViewModel.State = ChartViewModel.State.GoToRoot
}

internal object SensorAnchorGoToRootState : () -> SensorAnchorViewModel.State {

    override fun invoke(): SensorAnchorViewModel.State = SensorAnchorViewModel.State.GoToRoot
}
