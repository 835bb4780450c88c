/*
 * Shows a WebView inside a nested scroll view, with a hidden centered progress bar on top, and
 * keeps the WebView in step with the fragment's lifecycle. The WebView is created with each view
 * and is reachable through webView only while that view exists. It is paused and resumed with the
 * fragment, and it is destroyed when a new view replaces it or the fragment is destroyed. A title
 * change is reported to the listener.
 */
package de.pelnora.common.util

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import de.pelnora.common.R
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.navigation.Titled
import de.pelnora.common.util.extensions.styledNestedScrollView

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

open class WebViewFragment : Fragment(), Titled {
    /**
     * Set in onCreateView and cleared in onDestroyView, and it gates the webView getter.
     */
    private var mIsWebViewAvailable: Boolean = false
    private var mWebView: WebView? = null
    override var titleChangedListener: Titled.TitleChangedListener? = null
    override fun title(context: Context): String? {
        return title
    }

    /**
     * The WebView while the fragment's view exists, otherwise null.
     */
    val webView: WebView?
        get() {
            return if (mIsWebViewAvailable) {
                mWebView
            } else null
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fragment can get a new view after onDestroyView, so the WebView from the previous view
        // is destroyed before a new one is built.
        var oldWebView = mWebView
        if (oldWebView != null) {
            oldWebView.destroy()
        }

        val context = requireContext()

        var explicitRootView = NavigationItemFrameLayout(context)
        mNavigationItemFrameLayout = explicitRootView

        val scrollView = explicitRootView.styledNestedScrollView() {
            verticalLayout() {
                id = R.id.webview_container
                mWebView = webView() {
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                }
            }
        }
        scrollView.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

        // Starts hidden, and subclasses can show it through mProgressBar while content loads.
        explicitRootView.progressBar() {
            isIndeterminate = true
            visibility = View.GONE
            layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                gravity = Gravity.CENTER
            }
            mProgressBar = this
        }

        mIsWebViewAvailable = true
        return explicitRootView
    }

    override fun onPause() {
        super.onPause()
        if (mWebView != null) {
            mWebView?.onPause()
        }
    }

    override fun onResume() {
        if (mWebView != null) {
            mWebView?.onResume()
        }
        super.onResume()
    }

    override fun onDestroyView() {
        mIsWebViewAvailable = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        val wv = mWebView
        if (wv != null) {
            wv.destroy()
            mWebView = null
        }
        super.onDestroy()
    }

    var title: String? = null
        set(value) {
            // Setting the same title does nothing, so the listener only hears real changes.
            if (field == value) {
                return
            }
            field = value
            titleChangedListener?.onTitleChanged(this)
        }

    protected var mProgressBar: ProgressBar? = null
        private set
    protected var mNavigationItemFrameLayout: NavigationItemFrameLayout? = null

    init {
        // Static setting that turns off remote debugging for every WebView in the app process, and
        // it runs again for each instance created.
        WebView.setWebContentsDebuggingEnabled(false)
    }
}
