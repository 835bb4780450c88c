/*
 * Turns an Edit state into an UpdateFirestopLabel state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ToUpdateFirestopLabel(
    private val state: EditFirestopLabelViewModel.State,
) : (EditFirestopLabelViewModel.State.Edit) -> EditFirestopLabelViewModel.State.UpdateFirestopLabel {
    override fun invoke(
        edit: EditFirestopLabelViewModel.State.Edit,
    ): EditFirestopLabelViewModel.State.UpdateFirestopLabel {
        // The data comes from the captured state, but the page state comes from the edit argument.
        return EditFirestopLabelViewModel.State.UpdateFirestopLabel(state.data, edit.pageState)
    }
}
