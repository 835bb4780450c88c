package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class GoToRootAction(
    private val state: CdSiteViewModel.State,
) : () -> CdSiteViewModel.State {
    override fun invoke(): CdSiteViewModel.State {
        // Only the state's data carries over; the current state itself is dropped.
        return CdSiteViewModel.State.GoToRoot(state.data)
    }
}
