/*
 * Binds product chat items, giving the product bubble the click handler and the catalog service
 * provider before the shared bind runs.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup

import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.chat.components.ProductBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class ProductViewHolder(
    override val component: ProductBubbleComponent,
    parent: ViewGroup,
    private val onProductClick: (ProductVariant) -> Unit,
    private val catalogService: () -> CatalogService
) : ChatViewHolder<ChatItem.ChatMessageItem.ProductItem>(component, parent) {

    /**
     * Both are assigned before super.bind and again on every bind, so the component has them in
     * place whenever the base class handles an item.
     */
    override fun bind(chatItem: ChatItem.ChatMessageItem.ProductItem) {
        component.catalogService = catalogService
        component.productClickListener = { product -> this.onProductClick(product) }

        super.bind(chatItem)
    }

}
