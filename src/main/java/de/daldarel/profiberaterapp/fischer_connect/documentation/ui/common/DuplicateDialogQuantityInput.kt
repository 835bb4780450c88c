/*
 * Cleans the typed duplicate count into shared state and enables the duplicate button only when it
 * is a positive number.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import androidx.compose.runtime.MutableState

internal class DuplicateDialogQuantityInput(private val duplicates: MutableState<String>,
                                           private val isDuplicateBtnEnabled: MutableState<Boolean>
): (String) -> String {
    override fun invoke(value: String): String {
        // Non-numeric input falls back to a count of 1
        val duplicateCount = if (value.isNotEmpty()) (value.toIntOrNull() ?: 1).toString() else ""
        duplicates.value = duplicateCount

        val isZeroFourInputNotValid = duplicates.value.toIntOrNull() == null || duplicates.value.toInt() <= 0
        isDuplicateBtnEnabled.value = !isZeroFourInputNotValid

        return ""
    }
}
