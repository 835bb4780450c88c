/*
 * Suspending wrapper that runs the given sheet item's onAction when invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

private class SheetItemAction(private val sheetItem: SheetItem) {
    suspend operator fun invoke() {
        sheetItem.onAction()
    }
}
