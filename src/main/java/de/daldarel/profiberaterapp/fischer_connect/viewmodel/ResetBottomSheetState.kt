/*
 * Maps an Edit state to one whose bottom sheet state has its first property set to false.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ResetBottomSheetState(
    private val state: EditFirestopLabelViewModel.State,
) : (EditFirestopLabelViewModel.State.Edit) -> EditFirestopLabelViewModel.State.Edit {
    override fun invoke(
        edit: EditFirestopLabelViewModel.State.Edit,
    ): EditFirestopLabelViewModel.State.Edit {
        // The data is copied from the captured state and not from edit, so edit contributes only
        // its fields other than data.
        return edit.copy(
            state.data.copy(
                bottomSheetViewModelState = state.data.bottomSheetViewModelState.copy(
                    false,
                )
            )
        )
    }
}
