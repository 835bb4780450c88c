/*
 * When the article page in the web view finishes loading, this waits one second. It then
 * dispatches the buy box's measured height to the render context as a ChangeBuyBoxHeight action.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.webkit.WebView
import android.webkit.WebViewClient
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko._FrameLayout

class ArticlePageFinishedClient(
    private val webView: WebView,
    private val renderContext: RenderContext<
            ProductVariantFragment.RenderArgs,
            ProductVariantFragment.State,
            ProductVariantFragment.Action
            >,
    private val buyBox: _FrameLayout
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        // Give the page time to lay out before measuring the buy box
        webView.postDelayed({
            // measuredHeight is read when the delayed task runs, not when the page finished
            // loading.
            renderContext.dispatch(ProductVariantFragment.Action.ChangeBuyBoxHeight(
                buyBox.measuredHeight
            ))
        }, 1000)
    }
}
