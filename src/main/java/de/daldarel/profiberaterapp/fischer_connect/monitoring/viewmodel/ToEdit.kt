/*
 * Wraps the given data, unchanged, in an Edit state of the edit-site view model.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private object ToEdit : (CmEditSiteViewModel.State.Data) -> CmEditSiteViewModel.State.Edit {
    override fun invoke(data: CmEditSiteViewModel.State.Data): CmEditSiteViewModel.State.Edit {
        return CmEditSiteViewModel.State.Edit(data)
    }
}
