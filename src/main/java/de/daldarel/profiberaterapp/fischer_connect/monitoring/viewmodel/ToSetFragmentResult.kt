/*
 * Wraps the given data, unchanged, in a SetFragmentResult state of the edit-site view model.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private object ToSetFragmentResult : (CmEditSiteViewModel.State.Data) -> CmEditSiteViewModel.State.SetFragmentResult {
    override fun invoke(data: CmEditSiteViewModel.State.Data): CmEditSiteViewModel.State.SetFragmentResult {
        return CmEditSiteViewModel.State.SetFragmentResult(data)
    }
}
