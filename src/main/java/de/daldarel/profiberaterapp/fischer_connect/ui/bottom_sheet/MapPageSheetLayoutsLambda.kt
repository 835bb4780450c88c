package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

/** No-op action handler used by MapPageSheetLayouts. */
internal object MapPageSheetLayoutsLambda : ((AreaViewModel.Event) -> Unit) -> Unit {
    /**
     * The handler passed in is never called, so no AreaViewModel event is sent.
     */
    override fun invoke(onEvent: (AreaViewModel.Event) -> Unit) = Unit // noop
}
