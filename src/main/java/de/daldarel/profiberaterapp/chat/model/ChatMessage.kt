/*
 * Models chat messages exchanged with a server as a sealed hierarchy of agent and user kinds, each
 * of which turns into a display ChatItem. A JSON "@type" label picks the concrete subclass through
 * the companion's polymorphic adapter factory. toChatItem wraps each subclass's toChatItemInternal
 * so that every resulting item also carries the message timestamp. Agent messages get start
 * gravity and user messages get end gravity.
 */
package de.daldarel.profiberaterapp.chat.model

import android.view.Gravity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.util.Locale
import org.apache.commons.io.FilenameUtils

sealed class ChatMessage(
    @Json(name = "@type") open val type: String
) {

    /**
     * Set at construction to the current time through ChatItem.dateFormat(); a JSON adapter may
     * overwrite it afterwards with the server's value.
     */
    var timestamp: String = ChatItem.dateFormat().format(System.currentTimeMillis())

    /**
     * Returns the five characters at indices 11 through 15 of timestamp; a timestamp shorter than
     * 16 characters makes substring throw.
     */
    fun timestampDisplayFormat(): String {
        return timestamp.substring(11, 16)
    }

    /**
     * Subclasses only build the item, and the timestamp is copied here after construction, so no
     * subclass has to set it.
     */
    fun toChatItem(): ChatItem {
        return toChatItemInternal().apply {
            timestampFromServer = timestamp
        }
    }

    abstract fun toChatItemInternal(): ChatItem

    sealed class AgentChatMessage(
        type: String
    ) : ChatMessage(type) {

        /**
         * These are not constructor parameters, so they stay out of equals and hashCode of the
         * data subclasses and are filled in after construction.
         */
        var agentID: Int? = null
        var agentName: String? = null
        var agentAvatarURL: String? = null

        @JsonClass(generateAdapter = true)
        data class AgentTextChatMessage(
            val text: String
        ) : AgentChatMessage("AgentTextChatMessage") {

            override fun toChatItemInternal(): ChatItem.ChatMessageItem {
                return WebSocketMessage.toChatItem(this@AgentTextChatMessage.text)
            }
        }

        @JsonClass(generateAdapter = true)
        data class AgentFileChatMessage(
            val title: String,
            val fileSize: Int,
            val mimeType: String,
            val url: String,
            val thumbnailURL: String
        ) : AgentChatMessage("AgentFileChatMessage") {

            override fun toChatItemInternal(): ChatItem {
                // Matches the MIME type exactly and case-sensitively: "image/png" gives an
                // ImageItem, while "image/gif" or "IMAGE/PNG" falls through to AgentFileItem.
                return when (mimeType) {
                    "image/png",
                    "image/jpg",
                    "image/jpeg",
                    "image/*" -> ChatItem.ChatMessageItem.ImageItem(
                        imagePath = url,
                        gravity = Gravity.START
                    )
                    else -> ChatItem.ChatMessageItem.AgentFileItem(
                        urlString = url,
                        title = title,
                        mimeType = mimeType,
                        gravity = Gravity.START
                    )
                }
            }
        }
    }

    sealed class UserChatMessage(override val type: String) : ChatMessage(type) {
        @JsonClass(generateAdapter = true)
        data class UserTextChatMessage(
            val text: String
        ) : UserChatMessage("UserTextChatMessage") {

            override fun toChatItemInternal(): ChatItem {
                return ChatItem.ChatMessageItem.TextItem(
                    message = text,
                    gravity = Gravity.END
                )
            }
        }

        @JsonClass(generateAdapter = true)
        data class UserFileChatMessage(
            val url: String
        ) : UserChatMessage("UserFileChatMessage") {

            override fun toChatItemInternal(): ChatItem {
                // Chooses by the lowercased text after the last dot: "photo.JPG" gives "jpg" and
                // an ImageItem, while "doc.pdf", a name with no dot, or "a.png?x=1" (extension
                // "png?x=1") gives a FileItem.
                return when (FilenameUtils.getExtension(url).lowercase(Locale.getDefault())) {
                    "jpg",
                    "jpeg",
                    "png" -> ChatItem.ChatMessageItem.ImageItem(
                        imagePath = url,
                        gravity = Gravity.END
                    )
                    else -> ChatItem.ChatMessageItem.FileItem(
                        uriString = url,
                        gravity = Gravity.END
                    )

                }
            }
        }
    }

    companion object Adapter {
        val ADAPTER: PolymorphicJsonAdapterFactory<ChatMessage> = PolymorphicJsonAdapterFactory.of(ChatMessage::class.java, "@type")
            .withSubtype(
                UserChatMessage.UserTextChatMessage::class.java,
                "UserTextChatMessage"
            )
            .withSubtype(
                UserChatMessage.UserFileChatMessage::class.java,
                "UserFileChatMessage"
            )
            .withSubtype(
                AgentChatMessage.AgentTextChatMessage::class.java,
                "AgentTextChatMessage"
            )
            .withSubtype(
                AgentChatMessage.AgentFileChatMessage::class.java,
                "AgentFileChatMessage"
            )
    }
}
