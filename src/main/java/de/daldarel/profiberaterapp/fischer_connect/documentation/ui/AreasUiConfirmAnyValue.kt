/*
 * Answers true for every BottomSheetValue, so any state-change check that uses it approves every
 * sheet transition.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.material.BottomSheetValue

@Suppress("SpellCheckingInspection")
private object AreasUiConfirmAnyValue : (BottomSheetValue) -> Boolean {
    override fun invoke(sheetValue: BottomSheetValue): Boolean = true
}
