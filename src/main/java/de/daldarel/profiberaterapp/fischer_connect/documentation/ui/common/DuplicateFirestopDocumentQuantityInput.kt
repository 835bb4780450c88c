/*
 * Sanitises the duplicate count entry, saves it and enables duplication only for counts above
 * zero, always returning an empty string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import androidx.compose.runtime.MutableState

internal class DuplicateFirestopDocumentQuantityInput(private val duplicates: MutableState<String>,
                                                     private val isDuplicateBtnEnabled: MutableState<Boolean>
): (String) -> String {
    override fun invoke(value: String): String {
        // Non-numeric input falls back to a count of 1
        val duplicateCount = if (value.isNotEmpty()) (value.toIntOrNull() ?: 1).toString() else ""
        duplicates.value = duplicateCount

        // Both checks read back the stored value, so "0" or "-2" stay as typed but leave the
        // button disabled.
        val isZeroFourInputNotValid = duplicates.value.toIntOrNull() == null || duplicates.value.toInt() <= 0
        isDuplicateBtnEnabled.value = !isZeroFourInputNotValid

        return ""
    }
}
