/*
 * Defines every message type exchanged over the chat web socket as one sealed hierarchy that Moshi
 * encodes and decodes by its "@type" label. Each subclass passes its label to the base
 * constructor, and the companion's polymorphic factory maps the same labels back to classes, so
 * the two lists must be kept in step. Agent messages share a nested sealed base carrying agent
 * name and picture. The companion also turns incoming chat text into chat items, recognising
 * product links and the two chat pause/resume status texts.
 */
package de.daldarel.profiberaterapp.chat.model

import android.view.Gravity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import de.daldarel.profiberaterapp.util.moshi.moshi
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern

/**
 * Messages sent between the app and the chat web socket
 */
sealed class WebSocketMessage(
        @Json(name = "@type") open val type: String,
        open val uid: String = UUID.randomUUID().toString()
) {

    /**
     * Computed from the clock when each instance is constructed, formatted with
     * ChatItem.dateFormat(), so it records creation time on this device rather than any value sent
     * by the other side.
     */
    val timestamp: String = ChatItem.dateFormat().format(Date(System.currentTimeMillis()))

    @JsonClass(generateAdapter = true)
    class UserStartsTyping : WebSocketMessage("UserStartsTyping")

    @JsonClass(generateAdapter = true)
    data class Connect(
            val name: String,
            val email: String,
            val countryCode: String,
            val languageCode: String,
            val platform: String,
            val appName: String,
            val appVersion: String,
            val pushToken: String? = null
    ) : WebSocketMessage("Connect")

    @JsonClass(generateAdapter = true)
    data class Reconnect(
            val chatToken: String?,
            val name: String,
            val email: String,
            val countryCode: String,
            val languageCode: String,
            val platform: String,
            val appName: String,
            val appVersion: String,
            val pushToken: String? = null
    ) : WebSocketMessage("Reconnect")

    @JsonClass(generateAdapter = true)
    data class Connected(val chatToken: String) : WebSocketMessage("Connected")

    @JsonClass(generateAdapter = true)
    data class HungUp(val message: String?) : WebSocketMessage("HungUp")

    @JsonClass(generateAdapter = true)
    data class HangUp(val text: String? = null, val message: String? = null) : WebSocketMessage("HangUp")

    /**
     * The overriding uid returns the constructor value, which is what callers see through HasUid.
     */
    @JsonClass(generateAdapter = true)
    data class UploadSucceeded(
            override val uid: String,
            val downloadURL: String
    ) : WebSocketMessage("UploadSucceeded"), HasUid

    @JsonClass(generateAdapter = true)
    data class UploadFailed(val message: String) : WebSocketMessage("UploadFailed")

    @JsonClass(generateAdapter = true)
    data class Confirmation(
            override val uid: String
    ) : WebSocketMessage("Confirmation"), HasUid

    /**
     * Unlike the other uid carriers, the uid is also passed to the base constructor, so the base
     * and overriding values agree.
     */
    @JsonClass(generateAdapter = true)
    data class ChatMessage(
            val text: String,
            override val uid: String
    ) : WebSocketMessage("ChatMessage", uid)

    /**
     * Not registered with the factory itself; only its four concrete leaves are, each with its own
     * label.
     */
    sealed class AgentContentMessage(
            override val type: String,
            override val uid: String = UUID.randomUUID().toString()
    ) : WebSocketMessage(type, uid) {
        abstract val agentName: String
        abstract val pictureURL: String?

        @JsonClass(generateAdapter = true)
        data class AgentMessage(
                override val agentName: String,
                override val pictureURL: String?,
                val text: String,
                val bot: Boolean
        ) : AgentContentMessage("AgentMessage") {
            // Delegates to the companion so agent text gets the same product-link detection as any
            // other incoming text.
            fun toChatItem(): ChatItem.ChatMessageItem = WebSocketMessage.toChatItem(text)
        }

        @JsonClass(generateAdapter = true)
        data class AgentStartsTyping(
                override val agentName: String,
                override val pictureURL: String?
        ) : AgentContentMessage("AgentStartsTyping")

        @JsonClass(generateAdapter = true)
        data class AgentStartsPausing(
                override val agentName: String,
                override val pictureURL: String?
        ) : AgentContentMessage("AgentStartsPausing")

        /**
         * pictureURL is narrowed to non-null here, and fileSize falls back to 0 when absent.
         */
        @JsonClass(generateAdapter = true)
        class AgentAttachment(
                override val agentName: String,
                override val pictureURL: String,
                val title: String,
                val fileSize: Int = 0,
                val mimeType: String,
                val url: String
        ) : AgentContentMessage("AgentAttachment")
    }

    /**
     * Serialises through the adapter the shared moshi instance returns for the base type, so the
     * concrete subtype is resolved there.
     */
    fun toJson(): String = moshi.adapter(WebSocketMessage::class.java).toJson(this)

    companion object {

        // Keys on the "@type" JSON field; a label not listed here cannot be decoded, and a new
        // subclass needs an entry whose label matches the one it passes to its base constructor.
        val ADAPTER: PolymorphicJsonAdapterFactory<WebSocketMessage> = PolymorphicJsonAdapterFactory
                .of(WebSocketMessage::class.java, "@type")
                .withSubtype(AgentContentMessage.AgentAttachment::class.java, "AgentAttachment")
                .withSubtype(AgentContentMessage.AgentMessage::class.java, "AgentMessage")
                .withSubtype(AgentContentMessage.AgentStartsPausing::class.java, "AgentStartsPausing")
                .withSubtype(AgentContentMessage.AgentStartsTyping::class.java, "AgentStartsTyping")
                .withSubtype(ChatMessage::class.java, "ChatMessage")
                .withSubtype(Connect::class.java, "Connect")
                .withSubtype(Reconnect::class.java, "Reconnect")
                .withSubtype(Connected::class.java, "Connected")
                .withSubtype(HangUp::class.java, "HangUp")
                .withSubtype(HungUp::class.java, "HungUp")
                .withSubtype(UploadSucceeded::class.java, "UploadSucceeded")
                .withSubtype(UploadFailed::class.java, "UploadFailed")
                .withSubtype(Confirmation::class.java, "Confirmation")
                .withSubtype(UserStartsTyping::class.java, "UserStartsTyping")

        // Matches the whole text only; the greedy prefix makes the single group capture the 1 to
        // 10 digits after the last slash that precede a dash, e.g. a path ending "/12345-anchor"
        // yields "12345".
        private val FISCHER_URL_PATTERN = Pattern.compile("^https://www.toolmaker.example/.*/(\\d{1,10})-.*$")

        /**
         * Interprets incoming chat text: product page URLs and "fsc://" / "art://" links
         * become product items carrying the article number, anything else a plain text item.
         */
        fun toChatItem(text: String): ChatItem.ChatMessageItem {
            val matcher = FISCHER_URL_PATTERN.matcher(text)
            return when {
                matcher.matches() -> {
                    // groupCount() is 1 here, so this reads the digit group.
                    val productNumber = matcher.group(matcher.groupCount())
                    ChatItem.ChatMessageItem.ProductItem(text, Gravity.START, true, productNumber = productNumber)
                }
                // Checked only when the URL pattern fails.
                text.startsWith("fsc://") || text.startsWith("art://") -> {
                    val productNumber = text.substring(6)
                    ChatItem.ChatMessageItem.ProductItem(text, Gravity.START, true, productNumber = productNumber)
                }
                else -> ChatItem.ChatMessageItem.TextItem(text, Gravity.START, true)
            }
        }

        // Exact comparison, so a change in case, spacing or the final period makes the text count
        // as an ordinary message.
        fun isPauseOrResumeChatMessage(text: String) =
                text == "Der Chat wurde pausiert." || text == "Der Chat wurde wieder aufgenommen."

        // Uses the same two strings as the check above and returns null for anything else, so
        // callers can test first or just handle null.
        fun createStatusItem(text: String): ChatItem? = when (text) {
            "Der Chat wurde pausiert." -> ChatItem.ChatPausedStatusItem(text)
            "Der Chat wurde wieder aufgenommen." -> ChatItem.ChatResumedStatusItem(text)
            else -> null
        }
    }
}
