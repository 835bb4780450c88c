/*
 * Builds a binary chat frame from the prefix, then one character holding the uid's length, then
 * the uid, then every byte of the input stream.
 */
package de.daldarel.profiberaterapp.chat.services

import de.daldarel.profiberaterapp.chat.model.ChatItem

import java.io.InputStream

import okio.Buffer
import okio.ByteString

import org.apache.commons.io.IOUtils

object ProxyFileMessage {
    private val prefix = ""

    fun createByteString(
        chatMessageItem: ChatItem.ChatMessageItem,
        inputStream: InputStream
    ): ByteString {
        // The single length character lets the receiver find where the uid ends and the file bytes
        // begin.
        val uidWithHeader =
            chatMessageItem.uid.length.toChar().plus(chatMessageItem.uid)
        return Buffer().writeUtf8(prefix).writeUtf8(uidWithHeader)
            .write(IOUtils.toByteArray(inputStream))
            .readByteString()
    }
}
