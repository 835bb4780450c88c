/*
 * RecyclerView adapter that maps each chat item type to a view type, creates a holder with a fresh
 * bubble component for each view type, and binds items by position. It owns the items list that
 * the ChatAdapter defaults for add, addAll, remove and clear edit, and RecyclerView.Adapter
 * supplies the notify calls those defaults make. Clicks on images, files and agent files go to
 * onItemClick, and product taps go to onProductClick.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.chat.components.AgentComponent
import de.daldarel.profiberaterapp.chat.components.AgentFileBubbleComponent
import de.daldarel.profiberaterapp.chat.components.AudioBubbleComponent
import de.daldarel.profiberaterapp.chat.components.ContactBubbleComponent
import de.daldarel.profiberaterapp.chat.components.FileBubbleComponent
import de.daldarel.profiberaterapp.chat.components.ImageBubbleComponent
import de.daldarel.profiberaterapp.chat.components.ProductBubbleComponent
import de.daldarel.profiberaterapp.chat.components.StatusComponent
import de.daldarel.profiberaterapp.chat.components.TextBubbleComponent
import de.daldarel.profiberaterapp.chat.components.TypingBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

/**
 * catalogService is handed on unchanged, as a provider function, to each ProductViewHolder rather
 * than being called here.
 */
class DefaultChatAdapter(
    private val onProductClick: (ProductVariant) -> Unit,
    private val catalogService: () -> CatalogService,
    private val onItemClick: (ChatItem) -> Unit
) : RecyclerView.Adapter<ChatViewHolder<ChatItem>>(), ChatAdapter {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; both must
     * agree on every id.
     */
    companion object {
        private const val TYPE_TEXT_MESSAGE = 0
        private const val TYPE_IMAGE_MESSAGE = 1
        private const val TYPE_FILE_MESSAGE = 2
        private const val TYPE_AUDIO_MESSAGE = 3
        private const val TYPE_CONTACT_MESSAGE = 4
        private const val TYPE_TYPING_MESSAGE = 5
        private const val TYPE_AGENT_ITEM = 6
        private const val TYPE_STATUS = 7
        private const val TYPE_AGENT_FILE_MESSAGE = 8
        private const val TYPE_PRODUCT_MESSAGE = 9
    }

    /**
     * Edited through the ChatAdapter defaults and read by getItemCount, getItemViewType and
     * onBindViewHolder.
     */
    override val items: MutableList<ChatItem> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so it must cover every ChatItem subtype, and a new subtype fails
        // to compile until it gets a view type. Plain, paused and resumed status items share
        // TYPE_STATUS, so all three are drawn by a StatusViewHolder.
        return when (items[position]) {
            is ChatItem.ChatMessageItem.TextItem -> TYPE_TEXT_MESSAGE
            is ChatItem.ChatMessageItem.ImageItem -> TYPE_IMAGE_MESSAGE
            is ChatItem.ChatMessageItem.FileItem -> TYPE_FILE_MESSAGE
            is ChatItem.ChatMessageItem.AudioItem -> TYPE_AUDIO_MESSAGE
            is ChatItem.ChatMessageItem.ContactItem -> TYPE_CONTACT_MESSAGE
            is ChatItem.ChatMessageItem.IsTyping -> TYPE_TYPING_MESSAGE
            is ChatItem.AgentItem -> TYPE_AGENT_ITEM
            is ChatItem.StatusItem,
            is ChatItem.ChatPausedStatusItem,
            is ChatItem.ChatResumedStatusItem -> TYPE_STATUS
            is ChatItem.ChatMessageItem.AgentFileItem -> TYPE_AGENT_FILE_MESSAGE
            is ChatItem.ChatMessageItem.ProductItem -> TYPE_PRODUCT_MESSAGE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatViewHolder<ChatItem> {
        // Each holder is typed to one item subtype; the cast lets the adapter treat them all
        // alike, which works because getItemViewType pairs each item with the holder built for its
        // type. For example, an ImageItem yields 1 and therefore an ImageViewHolder.
        return when (viewType) {
            TYPE_TEXT_MESSAGE -> TextViewHolder(TextBubbleComponent(), parent)
            TYPE_IMAGE_MESSAGE -> ImageViewHolder(ImageBubbleComponent(), parent, onItemClick)
            TYPE_FILE_MESSAGE -> FileViewHolder(FileBubbleComponent(), parent, onItemClick)
            TYPE_AUDIO_MESSAGE -> AudioViewHolder(AudioBubbleComponent(), parent)
            TYPE_PRODUCT_MESSAGE -> ProductViewHolder(
                ProductBubbleComponent(),
                parent,
                onProductClick,
                catalogService
            )
            TYPE_CONTACT_MESSAGE -> ContactViewHolder(ContactBubbleComponent(), parent)
            TYPE_TYPING_MESSAGE -> TypingViewHolder(TypingBubbleComponent(), parent)
            TYPE_AGENT_ITEM -> AgentViewHolder(AgentComponent(), parent)
            TYPE_STATUS -> StatusViewHolder(StatusComponent(), parent)
            TYPE_AGENT_FILE_MESSAGE -> AgentFileViewHolder(AgentFileBubbleComponent(), parent, onItemClick)
            else -> NoViewHolder(TextBubbleComponent(), parent)
        } as ChatViewHolder<ChatItem>
    }

    override fun onBindViewHolder(holder: ChatViewHolder<ChatItem>, position: Int) {
        // The holder at this position was created for this item's view type, so bind receives the
        // subtype it expects.
        holder.bind(items[position])
    }
}
