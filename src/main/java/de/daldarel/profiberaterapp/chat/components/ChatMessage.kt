/*
 * Models a sent chat message as text, a list of strings, or an audio item, each stamped with its
 * creation time and serializable.
 */
package de.daldarel.profiberaterapp.chat.components

import de.daldarel.profiberaterapp.chat.model.ChatItem
import java.io.Serializable
import java.util.Date

/**
 * No subclass passes timestamp, so it is always the creation time in milliseconds; being a parent
 * constructor parameter, it is left out of the data classes' equals and hashCode.
 */
sealed class ChatMessage(val timestamp: Long = Date().time) : Serializable {
    data class TextMessage(val message: String) : ChatMessage()
    data class ImageMessage(val message: ArrayList<String>) : ChatMessage()
    data class AudioMessage(val audioItem: ChatItem.ChatMessageItem.AudioItem) : ChatMessage()
}
