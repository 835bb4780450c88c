package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

/** Click handler of a navigation list entry: hides the sheet and then opens [item]. */
internal class NavigationItemToggleLambda(
    private val toggleSheetVisibilityAndAction: (
        Boolean, (((AreaViewModel.Event) -> Unit)) -> Unit,
    ) -> Unit,
    private val item: CdProtocolNavigationMenuItem,
) : () -> Unit {
    /**
     * The item is fixed at construction, so each click opens this row's entry; a new event lambda
     * is built per click.
     */
    override fun invoke() = toggleSheetVisibilityAndAction(
        false,
        NavigationItemEventLambda(item),
    )
}
