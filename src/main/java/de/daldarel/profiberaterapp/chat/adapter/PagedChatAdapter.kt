/*
 * Feeds a paged list of chat items into a RecyclerView: each item's subtype becomes a view type
 * code, the code picks a view holder built around a fresh bubble component, and the item is then
 * bound to that holder. The diff callback lets the paging library work out changes between list
 * versions. Callbacks go only to the holders that use them: image, file and agent-file holders get
 * onItemClick, and the product holder gets onProductClick and the catalog service provider.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup

import androidx.paging.PagedListAdapter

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

import kotlin.NoWhenBranchMatchedException

/**
 * catalogService is a provider function, not an instance; it is passed on uncalled to each product
 * holder.
 */
class PagedChatAdapter(
    private val onProductClick: (ProductVariant) -> Unit,
    private val catalogService: () -> CatalogService,
    private val onItemClick: (ChatItem) -> Unit
) :
    PagedListAdapter<ChatItem, ChatViewHolder<ChatItem>>(ChatItemDiffCallback()) {

    /**
     * Status, paused and resumed items share the STATUS code, so they share one holder type; any
     * subtype not listed here throws NoWhenBranchMatchedException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ChatItem.ChatMessageItem.TextItem -> TEXT
            is ChatItem.ChatMessageItem.ImageItem -> IMAGE
            is ChatItem.ChatMessageItem.FileItem -> FILE
            is ChatItem.ChatMessageItem.AudioItem -> AUDIO
            is ChatItem.ChatMessageItem.ContactItem -> CONTACT
            is ChatItem.ChatMessageItem.IsTyping -> TYPING
            is ChatItem.AgentItem -> AGENT
            is ChatItem.StatusItem, is ChatItem.ChatPausedStatusItem, is ChatItem.ChatResumedStatusItem -> STATUS
            is ChatItem.ChatMessageItem.AgentFileItem -> AGENT_ITEM
            is ChatItem.ChatMessageItem.ProductItem -> PRODUCT
            // getItem gives null for positions the paged list has not loaded yet, and -1 matches
            // no code, so onCreateViewHolder falls through to NoViewHolder.
            null -> -1 // is a placeholder
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The cast to ChatViewHolder<ChatItem> is unchecked and holds only because getItemViewType
     * pairs each code with the item type its holder expects; for example, an ImageItem yields 1,
     * which builds an ImageViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder<ChatItem> {
        return when (viewType) {
            TEXT -> TextViewHolder(TextBubbleComponent(), parent)
            IMAGE -> ImageViewHolder(ImageBubbleComponent(), parent, onItemClick)
            FILE -> FileViewHolder(FileBubbleComponent(), parent, onItemClick)
            AUDIO -> AudioViewHolder(AudioBubbleComponent(), parent)
            CONTACT -> ContactViewHolder(ContactBubbleComponent(), parent)
            TYPING -> TypingViewHolder(TypingBubbleComponent(), parent)
            AGENT -> AgentViewHolder(AgentComponent(), parent)
            STATUS -> StatusViewHolder(StatusComponent(), parent)
            AGENT_ITEM -> AgentFileViewHolder(AgentFileBubbleComponent(), parent, onItemClick)
            PRODUCT -> ProductViewHolder(ProductBubbleComponent(), parent, onProductClick, catalogService)
            else -> NoViewHolder(TextBubbleComponent(), parent)
        } as ChatViewHolder<ChatItem>
    }

    /**
     * Null placeholders skip bind, so no holder ever receives a null item.
     */
    override fun onBindViewHolder(holder: ChatViewHolder<ChatItem>, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * Codes must stay distinct and must never be -1, which marks placeholders.
     */
    companion object {
        private const val TEXT = 0
        private const val IMAGE = 1
        private const val FILE = 2
        private const val AUDIO = 3
        private const val CONTACT = 4
        private const val TYPING = 5
        private const val AGENT = 6
        private const val STATUS = 7
        private const val AGENT_ITEM = 8
        private const val PRODUCT = 9
    }
}
