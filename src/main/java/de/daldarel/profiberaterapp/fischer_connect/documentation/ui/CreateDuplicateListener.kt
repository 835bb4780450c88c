/*
 * Wraps duplicate-creation properties keyed by AreaId into a CreateDuplicate UI event and passes
 * it to the event callback unchanged, so callers only need a one-argument function.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId

private class CreateDuplicateListener(
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) : (CreateDuplicateProps<AreaId>) -> Unit {
    override fun invoke(createDuplicateProperties: CreateDuplicateProps<AreaId>) {
        onEvent(
            CdSiteViewModel.Event.Ui.CreateDuplicate(
                createDuplicateProperties,
            )
        )
    }
}
