/*
 * One modal bottom sheet entry: label, click action and an isSeparate flag, false by default.
 */
package de.daldarel.profiberaterapp.bottom_sheet

class ModalBottomSheetItem(
    val label: String,
    val action: () -> Unit,
    val isSeparate: Boolean = false,
)
