/*
 * Models chat entries as one sealed hierarchy that Moshi reads and writes as JSON keyed by "@type"
 * and that Android passes as a Parcelable. Each item holds a server timestamp string, which the
 * time and date helpers parse into epoch milliseconds and show in the device's default time zone.
 * User messages default to END gravity and unconfirmed, agent-sent items to START and confirmed,
 * and status and agent entries to centred. Most subtypes compare by type label plus timestamp, and
 * all hash by type label alone.
 */
package de.daldarel.profiberaterapp.chat.model

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.view.Gravity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFileName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The type string each subclass passes up must match its label in ADAPTER. The timestamp defaults
 * to the moment of construction, formatted with dateFormat().
 */
sealed class ChatItem(
    @Json(name = "@type") val type: String,
    var timestampFromServer: String = dateFormat().format(Date()),
    open val confirmed: Boolean = false
) : Parcelable {
    /**
     * Holds the layout gravity for the item, with the default chosen per subclass.
     */
    abstract var gravity: Int

    /**
     * Calling copy runs the primary constructor again, so the copy gets a fresh
     * timestampFromServer. Subtypes without a uid parameter also get a new random uid, while
     * TextItem and ProductItem keep theirs. StatusItem, its two subclasses and AgentItem fall to
     * the else branch and come back unchanged.
     */
    fun copyConfirmed(confirmed: Boolean) = when (this) {
        is ChatMessageItem.AudioItem -> copy(confirmed = confirmed)
        is ChatMessageItem.ContactItem -> copy(confirmed = confirmed)
        is ChatMessageItem.FileItem -> copy(confirmed = confirmed)
        is ChatMessageItem.ImageItem -> copy(confirmed = confirmed)
        is ChatMessageItem.IsTyping -> copy(confirmed = confirmed)
        is ChatMessageItem.ProductItem -> copy(confirmed = confirmed)
        is ChatMessageItem.TextItem -> copy(confirmed = confirmed)
        is ChatMessageItem.AgentFileItem -> copy(confirmed = confirmed)
        else -> this
    }

    /**
     * Left empty here; only text, image, file and audio items build one, each ending with the
     * chat_message_not_sent string.
     */
    open fun description(context: Context): String = ""

    companion object {
        private const val DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
        /**
         * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
         * callers. The pattern keeps whole seconds only.
         */
        fun dateFormat() = SimpleDateFormat(DATE_FORMAT_PATTERN).apply { timeZone = TimeZone.getTimeZone("Z") }
        val ADAPTER: PolymorphicJsonAdapterFactory<ChatItem> = PolymorphicJsonAdapterFactory.of(ChatItem::class.java, "@type")
            .withSubtype(AgentItem::class.java, "AgentItem")
            .withSubtype(StatusItem::class.java, "StatusItem")
            .withSubtype(ChatPausedStatusItem::class.java, "ChatPausedStatusItem")
            .withSubtype(ChatResumedStatusItem::class.java, "ChatResumedStatusItem")
            .withSubtype(ChatMessageItem.TextItem::class.java, "TextItem")
            .withSubtype(ChatMessageItem.ProductItem::class.java, "ProductItem")
            .withSubtype(ChatMessageItem.ImageItem::class.java, "ImageItem")
            .withSubtype(ChatMessageItem.FileItem::class.java, "FileItem")
            .withSubtype(ChatMessageItem.AgentFileItem::class.java, "AgentFileItem")
            .withSubtype(ChatMessageItem.AudioItem::class.java, "AudioItem")
            .withSubtype(ChatMessageItem.ContactItem::class.java, "ContactItem")
            .withSubtype(ChatMessageItem.IsTyping::class.java, "IsTyping")
    }

    /**
     * SimpleDateFormat.parse throws ParseException when timestampFromServer does not fit the
     * pattern, so every display helper below fails on malformed input.
     */
    fun timestamp(): Long = dateFormat().parse(timestampFromServer)!!.time

    /**
     * Uses the default time zone. Hour 9 and minute 5 give "09:05".
     */
    fun displayTime(): String {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timestamp()
        }
        return "${String.format("%02d", calendar[Calendar.HOUR_OF_DAY])}:${
            String.format(
                "%02d",
                calendar[Calendar.MINUTE]
            )
        }"
    }

    /**
     * Returns the item's day at local midnight, with the time fields zeroed, so two items from the
     * same local day give equal values.
     */
    fun displayDay() = Calendar.getInstance().apply {
        timeInMillis = timestamp()
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * Uses a numeric day, the full month name in the given locale, and the year. Day 3 therefore
     * gives "3. " followed by the month name and the year.
     */
    fun displayDate(locale: Locale): String {
        val calendar = displayDay()
        return "${calendar[Calendar.DAY_OF_MONTH]}. ${calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale)} ${calendar[Calendar.YEAR]}"
    }

    @Parcelize
    @JsonClass(generateAdapter = true)
    open class StatusItem(
        open val text: String,
        override var gravity: Int = Gravity.CENTER_HORIZONTAL
    ) : ChatItem("StatusItem")

    // The parent's text is shadowed by the overriding property.
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ChatPausedStatusItem(override val text: String, override var gravity: Int = Gravity.CENTER_HORIZONTAL) : StatusItem(Companion::class.java.simpleName) {
        /**
         * Uses ChatItem's type-and-timestamp check instead of the generated one. All three status
         * classes pass the label "StatusItem", so a paused and a resumed item with the same
         * timestamp compare equal.
         */
        override fun equals(other: Any?): Boolean = super.equals(other)
    }

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ChatResumedStatusItem(override val text: String, override var gravity: Int = Gravity.CENTER_HORIZONTAL) : StatusItem(Companion::class.java.simpleName) {
        override fun equals(other: Any?): Boolean = super.equals(other)
    }

    /**
     * Each construction draws a new random uid unless a subclass passes one through. The confirmed
     * flag is handed on to ChatItem as well.
     */
    sealed class ChatMessageItem(
        type: String,
        override val confirmed: Boolean,
        open val uid: String = UUID.randomUUID().toString()
    ) : ChatItem(type, confirmed = confirmed) {

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class TextItem(
            val message: String,
            override var gravity: Int = Gravity.END,
            override val confirmed: Boolean = false,
            override val uid: String = UUID.randomUUID().toString()
        ) : ChatMessageItem("TextItem", confirmed, uid) {
            override fun description(context: Context): String {
                return "${context.getString(R.string.chat_message_text, message)} ${context.getString(R.string.chat_message_not_sent)}"
            }

            /**
             * Message and uid are ignored here, so two text items match on timestamp alone.
             */
            override fun equals(other: Any?): Boolean = super.equals(other)
        }

        /**
         * Declares no equals, so the data class compares all constructor properties and ignores
         * the timestamp. Its hash still comes from ChatItem.
         */
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class ProductItem(
            val message: String,
            override var gravity: Int = Gravity.END,
            override val confirmed: Boolean = false,
            override val uid: String = UUID.randomUUID().toString(),
            val productNumber: String?
        ) : ChatMessageItem("ProductItem", confirmed, uid)

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class ImageItem(val imagePath: String, override var gravity: Int = Gravity.END, override val confirmed: Boolean = false) : ChatMessageItem("ImageItem", confirmed) {
            override fun description(context: Context): String {
                return "${context.getString(R.string.chat_message_image, File(imagePath).name)} ${context.getString(R.string.chat_message_not_sent)}"
            }

            override fun equals(other: Any?): Boolean = super.equals(other)
        }


        @Parcelize
        @JsonClass(generateAdapter = true)
        data class FileItem(val uriString: String, override var gravity: Int = Gravity.END, override val confirmed: Boolean = false) : ChatMessageItem("FileItem", confirmed) {
            /**
             * Stays out of both JSON and the parcel, and is rebuilt from uriString whenever the
             * constructor runs, including after restore.
             */
            @Transient
            @IgnoredOnParcel
            var uri: Uri = Uri.parse(uriString)

            override fun description(context: Context): String {
                return "${context.getString(R.string.chat_message_file, uri.getFileName(context))} ${context.getString(R.string.chat_message_not_sent)}"
            }

            override fun equals(other: Any?): Boolean = super.equals(other)
        }

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class ContactItem(val name: String, val phone: String?, val avatarUriString: String?, override var gravity: Int = Gravity.END, override val confirmed: Boolean = false) : ChatMessageItem("ContactItem", confirmed) {
            @Transient
            @IgnoredOnParcel
            var avatar: Uri? = avatarUriString?.let { Uri.parse(avatarUriString) }

            override fun equals(other: Any?): Boolean = super.equals(other)
        }

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class AudioItem(
            val audioFile: String,
            val isPlaying: Boolean = false,
            val duration: Int = 0,
            val currentPosition: Int = 0,
            override var gravity: Int = Gravity.END,
            override val confirmed: Boolean = false
        ) : ChatMessageItem("AudioItem", confirmed) {
            /**
             * Puts the raw audioFile string into the file message, where FileItem resolves a file
             * name from its uri.
             */
            override fun description(context: Context): String {
                return "${context.getString(R.string.chat_message_file, audioFile)} ${context.getString(R.string.chat_message_not_sent)}"
            }

            override fun equals(other: Any?): Boolean = super.equals(other)
        }

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class IsTyping(val isTyping: Boolean, override var gravity: Int = Gravity.START, override val confirmed: Boolean = true) : ChatMessageItem("IsTyping", confirmed) {
            override fun equals(other: Any?): Boolean = super.equals(other)
        }

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class AgentFileItem(
            val urlString: String,
            val title: String,
            val mimeType: String,
            override var gravity: Int = Gravity.START,
            override val confirmed: Boolean = true,
        ) : ChatMessageItem("AgentFileItem", confirmed) {
            override fun equals(other: Any?): Boolean = super.equals(other)
        }
    }

    /**
     * Declares no equals, so the data class compares name, pictureUrl, bot and gravity.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class AgentItem(val name: String, val pictureUrl: String?, val bot: Boolean = false, override var gravity: Int = Gravity.CENTER_HORIZONTAL) : ChatItem("AgentItem") {
        /**
         * Only the AgentMessage subtype carries a bot flag; any other AgentContentMessage yields
         * false.
         */
        constructor(agentMessage: WebSocketMessage.AgentContentMessage) : this(
            name = agentMessage.agentName,
            pictureUrl = agentMessage.pictureURL,
            bot = (agentMessage as? WebSocketMessage.AgentContentMessage.AgentMessage)?.bot ?: false
        ) {
            // Sets the entry one second before the agent message's own time, so a message at
            // 12:00:05 gives 12:00:04. Anything ordering by timestamp() places this entry first.
            // Whole seconds are the format's smallest step, so the offset survives formatting.
            timestampFromServer = dateFormat().format(Date(dateFormat().parse(agentMessage.timestamp)!!.time - 1_000))
        }
    }

    /**
     * Ignores every subclass field, so items of one type with the same timestamp count as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ChatItem &&
            type == other.type &&
            timestampFromServer == other.timestampFromServer

    /**
     * Marked final, so no data subclass generates its own hashCode. Every item of one type hashes
     * alike, which stays consistent with both equals variants.
     */
    final override fun hashCode(): Int = type.hashCode()
}
