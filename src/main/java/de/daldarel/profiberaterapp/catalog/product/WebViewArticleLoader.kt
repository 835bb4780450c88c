/*
 * Loads the web shop page for a variant into a web view. The URL is the render arguments' base URL
 * plus an article query parameter.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.webkit.WebView
import de.pelnora.common.util.flux.RenderContext

internal class WebViewArticleLoader(
    private val renderContext: RenderContext<
            ProductVariantFragment.RenderArgs,
            ProductVariantFragment.State,
            ProductVariantFragment.Action
            >
) : Function2<WebView, Pair<String, Int>, Unit> {

    override fun invoke(webView: WebView, state: Pair<String, Int>) {
        val (variantId, refreshBuyBoxCounter) = state
        // A counter of zero or below skips loading, so nothing loads until a refresh has been
        // counted.
        if (refreshBuyBoxCounter > 0) {
            webView.loadUrl("${renderContext.args.webShopBaseUrl}?article=${variantId}")
        }
    }
}
