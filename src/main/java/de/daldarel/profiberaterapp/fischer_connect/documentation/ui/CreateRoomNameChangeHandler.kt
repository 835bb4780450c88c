/*
 * Writes each text change into the shared room-name state and always returns an empty string to
 * the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

internal class CreateRoomNameChangeHandler(
    private val roomName: MutableState<String>
) : (String) -> String {
    override fun invoke(value: String): String {
        roomName.value = value
        return ""
    }
}
