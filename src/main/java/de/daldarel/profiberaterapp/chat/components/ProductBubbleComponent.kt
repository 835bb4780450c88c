/*
 * Renders a chat bubble for a product message: the message text, a product preview fetched from
 * the catalog, and a timestamp. renderComponent builds the views once, and each onUpdate callback
 * refills them for the bound item. The product frame starts hidden and is cleared on every update.
 * It is filled only when the catalog lookup finishes on the UI thread and its generation still
 * matches the latest update. renderProductComponent draws the image, name and article number,
 * falling back to an error icon and error text when no product is returned.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import bolts.Task
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.tasks.continueWith
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.tintDrawable
import de.pelnora.common.util.views.picassoImageView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.linkTextColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ProductBubbleComponent: ChatBubbleComponent<ChatItem.ChatMessageItem.ProductItem>() {
    /**
     * Called only when the lookup returned a product; taps on the error state do nothing.
     */
    var productClickListener : ((ProductVariant) ->  Unit)? = null
    /**
     * Supplier for the service; while it is null, the product frame stays hidden.
     */
    var catalogService : (() -> CatalogService)? = null

    override fun ComponentContext<Context, ChatItem.ChatMessageItem.ProductItem>.renderComponent(): LinearLayout {
        return verticalLayout {
            val displayMetrics = ctx.resources.displayMetrics
            // The bubble takes three quarters of the screen width, so 1080 px wide gives 810 px.
            val width = displayMetrics.widthPixels * 3 / 4
            layoutParams = LinearLayout.LayoutParams(width, wrapContent)

            appCompatTextView {
                autoLinkMask = Linkify.ALL

                onUpdate { chatBubble ->
                    chatBubble?.let {
                        text = it.message.replaceEmojies()
                        // Gravity START selects white text and link colours; any other gravity
                        // selects the normal text colour.
                        textColorResource = if(it.gravity == Gravity.START) { R.color.colorTextWhite } else { R.color.colorTextNormal }
                        linkTextColor = if(it.gravity == Gravity.START) { Color.WHITE } else { ContextCompat.getColor(ctx, R.color.colorTextNormal) }
                    }
                }
            }.lparams(wrapContent, wrapContent)

            frameLayout {
                visibility = View.GONE
                // Counts updates on this frame so that each catalog request can tell whether it is
                // still the newest one.
                var loadGeneration = 0
                onUpdate { chatBubble ->
                    val generation = ++loadGeneration
                    this.let { contentLayout ->
                        contentLayout.removeAllViews()
                        // Hidden until a result arrives, so the bubble never shows a stale preview
                        // from earlier content.
                        contentLayout.visibility = View.GONE
                        // Without a product number, the frame stays empty and hidden.
                        chatBubble?.productNumber?.let { productId ->

                            catalogService?.let { serviceDelegate ->
                                serviceDelegate.invoke()?.productList(listOf(productId), null)?.continueWith(Task.UI_THREAD_EXECUTOR) { task ->
                                    if (generation == loadGeneration) {
                                    // Reached only if no update came after this request: if
                                    // updates 1 and 2 both fire, the result for 1 carries
                                    // generation 1, while loadGeneration is 2, so it is dropped.
                                    contentLayout.render {
                                        // An empty or missing result gives a null product, which
                                        // renders the error state.
                                        val product: ProductVariant? = task.result?.firstOrNull()?.productVariant
                                        renderProductComponent(product, productId)
                                    }
                                    contentLayout.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                }
            }.lparams(matchParent, dip(100))

            // Assigned to the inherited timestamp field, which the update callback below refers
            // to.
            timestamp = appCompatTextView {
                maxLines = 1
                onUpdate { chatBubble ->
                    chatBubble?.let {
                        timestamp.textColorResource = if(it.gravity == Gravity.START) { R.color.colorTextWhite } else { R.color.colorTextNormal }
                    }
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.END
            }
        }
    }

    internal fun ComponentContext<Context, ChatItem.ChatMessageItem.ProductItem>.renderProductComponent(product: ProductVariant?, productId: String): LinearLayout {
        return linearLayout {
            // The margin separates the preview from the message text above it.
            lparams(matchParent, matchParent) { topMargin = dip(16) }
            setOnClickListener { product?.let { p -> productClickListener?.invoke(p) } }
            picassoImageView {
                backgroundColorResource = R.color.colorWhiteTransparent
                // Only the first image of the product is shown.
                product?.productInfo?.images?.firstOrNull()?.let {

                    // The placeholder background is cleared so only the loaded picture shows; if
                    // the load fails, Picasso shows the error drawable.
                    background = null
                    Picasso.get().load(Uri.parse(it.url)).error(de.pelnora.common.R.drawable.image_error).into(this)

                } ?: run {
                    // With no product or no image, an attention icon tinted red is shown instead.
                    backgroundColorResource = R.color.colorWhiteTransparent
                    imageView.setImageDrawable(context.tintDrawable(R.drawable.ic_attention, R.color.colorFischerRed))
                }
            }.lparams(dip(100), matchParent) { rightMargin = dip(8) }
            verticalLayout {
                appCompatTextView {
                    textColorResource = R.color.colorTextWhite
                    // A null product shows the connection error text in place of the name.
                    text = product?.name ?: context.getString(R.string.connection_error)
                    setTypeface(typeface, Typeface.BOLD)
                }

                appCompatTextView {
                    textColorResource = R.color.colorTextWhite
                    // The article number comes from the requested id, so it appears even when the
                    // lookup failed.
                    text = context.getString(R.string.product_art_no, productId)
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
