/*
 * Builds the body of the product variant screen inside a navigation frame. A full-size scroll view
 * holds the home component. Over it sits a bottom bar that is either a web shop cart page or two
 * tappable columns, one for buying online and one for finding local retailers. Each view
 * subscribes to a slice of the fragment state through the render context and reports taps as
 * actions. Building also fills the shared coordinator and snack bar holders, so the snack bar
 * manager and the scroll view initializer can reach the coordinator layout.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import de.daldarel.profiberaterapp.R
import de.pelnora.common.R as CommonR
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.destroyOnStop
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

/**
 * The two Ref holders are outputs: invoke writes them, and the caller reads them afterwards.
 */
internal class NavigationItemContent(
    private val ctx: RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>,
    private val coordinator: Ref.ObjectRef<CoordinatorLayout>,
    private val snackbarManager: Ref.ObjectRef<SnackBarManager>,
    private val homeComponent: FluxChildComponent<ProductHomeComponent.Action>
) : Function1<NavigationItemFrameLayout, Unit> {
    /**
     * The lint check is suppressed because the web cart branch turns JavaScript on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun invoke(navigationLayout: NavigationItemFrameLayout) {
        // The options menu is invalidated through InvalidateOptionsMenuOnStateChanged, registered
        // on the navigation layout itself.
        ctx.onStateChanged(navigationLayout, InvalidateOptionsMenuOnStateChanged(ctx))
        navigationLayout.frameLayout {
            coordinatorLayout {
                // Raising elevation by one draws the bottom bar above the scroll view, which is
                // added later and fills the same frame.
                elevation += 1
                // Names the coordinator layout so the snack bar holder can be set to it after the
                // branches below.
                val snackbarAnchor = this

                // Both conditions are required: with the flag set but no base URL, the two-column
                // bar is shown instead.
                if (ctx.args.hasWebShoppingCart && ctx.args.webShopBaseUrl != null) {
                    // Web shop cart, shown in a web view
                    frameLayout {
                        // Animates changes to the children of this frame, such as size or
                        // visibility changes.
                        layoutTransition = LayoutTransition()
                        // INVISIBLE hides the cart but keeps it measured, unlike GONE.
                        visibility = View.INVISIBLE
                        backgroundColor = Color.TRANSPARENT

                        // BuyBoxHeightUpdater is given this frame and reacts to the extended flag
                        // and height selected from the state.
                        ctx.onStateValueChanged(this, BuyBoxExtendedAndHeight, BuyBoxHeightUpdater(this))

                        webView {
                            settings.javaScriptEnabled = true
                            settings.setSupportZoom(false)
                            settings.builtInZoomControls = false
                            settings.displayZoomControls = false
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true

                            // This is a static switch, so it applies to every WebView in the
                            // process, not just this one.
                            WebView.setWebContentsDebuggingEnabled(false)

                            // The page is reloaded through WebViewArticleLoader when the variant
                            // id or the refresh counter changes.
                            ctx.onStateValueChanged(this, VariantIdAndRefreshCounter, WebViewArticleLoader(ctx))
                            // The page-finished client also receives the enclosing cart frame.
                            webViewClient = ArticlePageFinishedClient(this, ctx, this@frameLayout)
                            destroyOnStop(ctx.args.lifecycle)
                        }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
                            // The 24dp top margin against the 48dp indicator below means the
                            // indicator overlaps only the web view's top 24dp.
                            topMargin = dip(24)
                        }

                        imageView {
                            // The indicator's image follows the extended flag.
                            ctx.onStateValueChanged(this, BuyBoxExtendedFlag, ExpandIndicatorImage)
                            setOnClickListener {
                                // Tapping only dispatches the toggle; the frame height and image
                                // then change through the state subscriptions above.
                                ctx.dispatch(ProductVariantFragment.Action.ToggleCartExpandedState)
                            }
                        }.layoutParams = FrameLayout.LayoutParams(dip(48), dip(48)).apply {
                            gravity = Gravity.END
                        }
                    }.layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                        // Pins the cart to the bottom of the coordinator layout.
                        gravity = Gravity.BOTTOM
                    }
                } else {
                    linearLayout {
                        verticalLayout {
                            backgroundColorResource = R.color.colorPrimary
                            padding = dip(16)
                            // The whole column is the tap target, not just its icon or labels.
                            ctx.setOnClickAction(this, ProductVariantFragment.Action.BuyProduct)
                            // Each column controls its own visibility from the state.
                            ctx.onStateValueChanged(this, OnlineRetailerVisibility, OnlineRetailerVisibilitySetter)

                            verticalLayout {
                                appCompatImageView(0, CartIconTinter(ctx))
                                    .layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                                appCompatTextView(0, PurchaseOnlineLabelStyler(ctx)).layoutParams = LinearLayout.LayoutParams(
                                    wrapContent,
                                    wrapContent
                                ).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                                appCompatTextView(0, AddToCartLabelStyler).layoutParams = LinearLayout.LayoutParams(
                                    wrapContent,
                                    wrapContent
                                ).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent, 1f).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }

                        verticalLayout {
                            backgroundColorResource = CommonR.color.colorDarkGray
                            padding = dip(16)
                            // Tapping anywhere in this column requests the retailer map.
                            ctx.setOnClickAction(this, ProductVariantFragment.Action.ShowMap)
                            ctx.onStateValueChanged(this, LocalRetailerVisibility, LocalRetailerVisibilitySetter)

                            appCompatImageView(0, MarkerIconBinder(ctx))
                                .layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                            appCompatTextView(0, FindNearbyTextBinder(ctx)).layoutParams = LinearLayout.LayoutParams(
                                wrapContent,
                                wrapContent
                            ).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                            appCompatTextView(0, RetailerCountTextBinder(ctx)).layoutParams = LinearLayout.LayoutParams(
                                wrapContent,
                                wrapContent
                            ).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent, 1f).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }.layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }

                // The holder is filled only after the bar's children exist, so code reading it
                // later gets the finished coordinator.
                coordinator.element = snackbarAnchor
                // Receives the holder itself rather than its value, so it reads whatever
                // coordinator the holder contains when used.
                snackbarManager.element = CoordinatorSnackBarManager(coordinator, ctx)
            }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                // The bar wraps its content and sits at the bottom center of the frame.
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }

            // Added after the holder is filled, so the initializer sees the coordinator already
            // set.
            styledNestedScrollView(0, HomeComponentScrollInitializer(homeComponent, coordinator))
                .layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        }
    }
}
