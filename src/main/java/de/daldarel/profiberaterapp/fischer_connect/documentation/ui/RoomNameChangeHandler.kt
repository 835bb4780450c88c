/*
 * Writes each new room name into the caller's roomName state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

private class RoomNameChangeHandler(
    private val roomName: MutableState<String>
) : (String) -> String {
    override fun invoke(value: String): String {
        roomName.value = value
        // Returns an empty string for every input.
        return ""
    }
}
