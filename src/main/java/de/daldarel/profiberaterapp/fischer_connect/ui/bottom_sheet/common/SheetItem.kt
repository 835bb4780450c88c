/*
 * Models a deprecated bottom sheet entry: a label with three callbacks, which onAction runs in a
 * fixed order of hide, prepare closing, then act.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

@Deprecated(
    "",
    ReplaceWith("de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.ModalSheet")
)
sealed class SheetItem(
    open val hideBottomSheet: suspend () -> Unit,
    open val label: String,
    open val prepareClosingBottomSheet: () -> Unit,
    open val action: suspend () -> Unit
) {

    /**
     * Because hideBottomSheet suspends, prepareClosingBottomSheet and action start only after it
     * returns.
     */
    suspend fun onAction() {
        hideBottomSheet()
        prepareClosingBottomSheet()
        action()
    }

    /**
     * Overrides every property and forwards the same values to the base constructor.
     */
    data class CustomItem(
        override val hideBottomSheet: suspend () -> Unit,
        override val label: String,
        override val prepareClosingBottomSheet: () -> Unit,
        override val action: suspend () -> Unit
    ) :
        SheetItem(
            hideBottomSheet = hideBottomSheet,
            label = label,
            prepareClosingBottomSheet = prepareClosingBottomSheet,
            action = action
        )
}
