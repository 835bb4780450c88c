/*
 * Stores each edited name in the shared MutableState, so composables reading it see the update,
 * and always returns an empty string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

@Suppress("SpellCheckingInspection")
private class UpdateAreaDialogNameChanged(private val areaName: MutableState<String>) :
    (String) -> String {
    override fun invoke(value: String): String {
        areaName.value = value
        return ""
    }
}
