package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

// Unwraps an open agreement prompt, otherwise wraps the state in one.
private val WrapInAcceptAgreement: (CdSiteViewModel.State) -> CdSiteViewModel.State = {
    if (it is CdSiteViewModel.State.AcceptDataProcessingAgreement)
        it.previousState
    else
        CdSiteViewModel.State.AcceptDataProcessingAgreement(it)
}
