/*
 * Holds a push notification's fields as received. decode returns a copy with title, text, content
 * and channelId URL-decoded as UTF-8, leaving notificationId and data as they were.
 */
package de.daldarel.profiberaterapp.push

import java.net.URLDecoder

data class DataNotification(
    val title: String,
    val text: String,
    val content: String,
    val channelId: String,
    val notificationId: String?,
    val data: Map<String, String>?
) {
    fun decode() : DataNotification {
        return copy(
            title = urlDecode(title),
            text = urlDecode(text),
            content = urlDecode(content),
            channelId = urlDecode(channelId)
        )
    }

    /**
     * A string that fails to decode, such as one with a bad % escape, is kept unchanged. Otherwise
     * "+" also becomes a space: "a%20b+c" gives "a b c".
     */
    private fun urlDecode(str: String)  = try {
            URLDecoder.decode(str, Charsets.UTF_8.name())
        } catch (e: Exception) {
            str
        }
}
