/*
 * Builds the shopping cart screen as an Anko view tree and ties each part's visibility to fragment
 * state through onStateChanged callbacks. An upper frame overlays an empty-cart message on a
 * recycler view of cart items, which gets a swipe listener with NoOpAction and ItemRemover
 * handlers. A one-dip red line separates it from a footer with a second text view and a red box
 * holding two clickable rows that send navigation actions. Each state change checks whether
 * shoppingCartItems is empty, and that one test decides which parts show.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.daldarel.profiberaterapp.util.addSwipeListener
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.toSelectableBorderlessItem
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.genericRecyclerView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Implementing the function type lets this object be passed anywhere a renderer from this
 * RenderContext to a View is expected.
 */
object ShoppingCartComponent : (RenderContext<ShoppingCartFragment.RenderArgs, ShoppingCartFragment.State, ShoppingCartFragment.Action>) -> View {

    override fun invoke(renderContext: RenderContext<ShoppingCartFragment.RenderArgs, ShoppingCartFragment.State, ShoppingCartFragment.Action>) = with(renderContext) {
        navigationItemFrameLayout {
            verticalLayout {

                frameLayout {
                    appCompatTextView {
                        onStateChanged {
                            text = renderContext.ctx.getString(R.string.shopping_cart_empty)
                            // The message's visibility comes only from whether shoppingCartItems
                            // is empty, so it changes on every state update rather than once at
                            // build time.
                            visibility = (it.shoppingCartItems.isEmpty()).toVisibility()
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER
                    }
                    // The list and the message share one frame, so the centered message is drawn
                    // over the list area instead of taking space of its own.
                    genericRecyclerView(SameCartItemId, GenericRecyclerViewBuilder(renderContext))
                            .addSwipeListener<ShoppingCartItemEntity>(NoOpAction, ItemRemover(renderContext))
                }.lparams(width = matchParent, height = matchParent) {
                    // Weight 1 lets this frame take all height left over once the divider and
                    // footer are measured, which pushes the footer to the bottom.
                    weight = 1f
                }

                view {
                    backgroundColorResource = R.color.colorFischerRed
                }.lparams(width = wrapContent, height = dip(1))

                verticalLayout {
                    padding = dip(16)

                    appCompatTextView {
                        onStateChanged {
                            // Text is reset to null on each state change, so this view has no
                            // content even in the state where it is visible.
                            text = null
                            visibility = (it.shoppingCartItems.isEmpty()).toVisibility()
                        }
                    }

                    frameLayout {
                        backgroundColorResource = R.color.colorFischerRed
                        padding = dip(8)

                        linearLayout {
                            // A tap on this row dispatches ToRetailerSelection through the render
                            // context rather than handling it locally.
                            renderContext.setOnClickAction(this, ShoppingCartFragment.Action.ToRetailerSelection)
                            toSelectableBorderlessItem()

                            appCompatImageView {
                                // The icon's tint is looked up once from ctx at build time and is
                                // not updated by later state changes.
                                setImageDrawable(tintedVectorDrawable(de.pelnora.common.R.drawable.ic_icon_more, ContextCompat.getColor(renderContext.ctx, R.color.white)))
                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                            }

                            appCompatTextView {
                                textResource = R.string.go_to_retailer
                                textColorResource = R.color.white
                            }

                            onStateChanged {
                                // This row shows only when the cart holds at least one item, for
                                // example one entry in shoppingCartItems.
                                visibility = (it.shoppingCartItems.isNotEmpty()).toVisibility()
                            }
                        }

                        linearLayout {
                            renderContext.setOnClickAction(this, ShoppingCartFragment.Action.ToFischerProducts)
                            toSelectableBorderlessItem()

                            appCompatImageView {
                                setImageDrawable(tintedVectorDrawable(de.pelnora.common.R.drawable.ic_icon_more, ContextCompat.getColor(renderContext.ctx, R.color.white)))
                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                            }

                            appCompatTextView {
                                textResource = R.string.go_to_products
                                textColorResource = R.color.white
                            }

                            onStateChanged {
                                // This is the opposite test to the retailer row's, so exactly one
                                // of the two rows is visible for any state.
                                visibility = (it.shoppingCartItems.isEmpty()).toVisibility()
                            }
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        // END gravity aligns the red button box to the end edge of the footer
                        // instead of stretching it across.
                        gravity = Gravity.END
                    }
                }
            }
        }
    }
}
