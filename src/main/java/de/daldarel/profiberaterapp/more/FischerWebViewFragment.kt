/*
 * Hosts a WebView inside a pull-to-refresh layout and loads either an HTML string or a URL taken
 * from the fragment's arguments bundle. Settings such as JavaScript, cookie acceptance, external
 * link handling and the app-view cookie are read from parcelables keyed by their class simple
 * name, in the same bundle that newInstance fills with Data. onCreateView applies those settings
 * and wraps the base view, onViewCreated starts the first load, and onStart and onStop attach and
 * detach a connectivity observer that reloads only while reload is true. Each load installs a
 * WebViewClient that hides the progress indicators and forwards page completion to the overridable
 * onPageFinished hook.
 */
package de.daldarel.profiberaterapp.more

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.daldarel.profiberaterapp.util.VersionUtil
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.WebViewFragment
import de.pelnora.common.util.connectivity.Connectivity
import de.pelnora.common.util.connectivity.ConnectivityService
import de.pelnora.common.util.extensions.getParcelableCompat
import de.pelnora.common.util.extensions.toVisibility
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.koin.android.ext.android.inject

@Suppress("MemberVisibilityCanBePrivate")
open class FischerWebViewFragment : WebViewFragment(), ScreenProperties {

    /**
     * These getters read screenProperties at call time, so it does not matter that the field is
     * declared below them.
     */
    override val showHamburgerMenu get() = screenProperties.showHamburgerMenu
    override val showTopBar get() = screenProperties.showTopBar
    override val showBottomBar = false
    private val screenProperties = ScreenProperties.defaultScreenProperties
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var connectivityObserver: Observer<Connectivity>? = null
    private val connectivityService: ConnectivityService by inject()
    /**
     * While false, Wifi and Cellular connectivity updates are ignored.
     */
    var reload = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Built first, so the settings below act on the webView the base class provides; if
        // webView is null they are silently skipped.
        val webViewViewColor = super.onCreateView(inflater, container, savedInstanceState)



        arguments?.apply {
            webView?.settings?.apply {
                // JavaScript is on only when the flag is present and true, while cookies are
                // accepted unless the flag is explicitly false. CookieManager is a process-wide
                // singleton, so this also affects other WebViews.
                javaScriptEnabled = getParcelableCompat<WebViewSettings.JavaScriptEnabled>(WebViewSettings.JavaScriptEnabled::class.java.simpleName)?.value == true
                CookieManager.getInstance().setAcceptCookie(getParcelableCompat<WebViewSettings.AcceptCookie>(WebViewSettings.AcceptCookie::class.java.simpleName)?.value != false)
            }
        }

        // The returned view is the SwipeRefreshLayout, with the base view as its only child.
        return UI {
            swipeRefreshLayout = swipeRefreshLayout {
                addView(webViewViewColor)
                setOnRefreshListener {
                    // refresh = true keeps the progress bar hidden, because the swipe spinner
                    // already shows progress.
                    lifecycleScope.launch { loadContent(refresh = true) }
                }
            }

        }.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            loadContent()
        }
    }

    override fun onStart() {
        super.onStart()
        // A new observer is created on each start and removed in onStop, so repeated start and
        // stop cycles do not stack observers.
        connectivityObserver = Observer {
            lifecycleScope.launch {
                when (it) {
                    Connectivity.Wifi -> if (reload) loadContent()
                    is Connectivity.Cellular -> if (reload) loadContent()
                    else -> Unit
                }
            }
        }

        connectivityService.connectivity.observe(this, connectivityObserver!!)
    }

    override fun onStop() {
        super.onStop()
        connectivityObserver?.let { connectivityService.connectivity.removeObserver(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a swipe on a torn-down layout from launching another load.
        swipeRefreshLayout?.setOnRefreshListener(null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected suspend fun loadContent(refresh: Boolean = false) {
        // A new client is installed on every load and replaces the previous one.
        webView?.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                mProgressBar?.visibility = View.GONE
                swipeRefreshLayout?.isRefreshing = false

                // onPageCommitVisible only exists from API 23, so below M the hook fires here
                // instead and fires only once per page.
                if (VersionUtil.isBelow(Build.VERSION_CODES.M)) {
                    this@FischerWebViewFragment.onPageFinished()
                }

            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                this@FischerWebViewFragment.onPageFinished()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

                // This is true only when OpenLinkExternally is present with value false. A missing
                // flag or true sends the link to an external chooser.
                val forceOpenInApp = arguments?.getParcelableCompat<WebViewSettings.OpenLinkExternally>(WebViewSettings.OpenLinkExternally::class.java.simpleName)?.value?.not() == true

                if (!forceOpenInApp) {
                    val intent = Intent(Intent.ACTION_VIEW, request.url)
                    // If no activity can handle the URL, control falls through and the WebView
                    // loads it itself.
                    if (intent.resolveActivity(view.context.packageManager) != null) {
                        startActivity(Intent.createChooser(intent, "Browse with"))
                        return true
                    }
                }

                return super.shouldOverrideUrlLoading(view, request)

            }
        }

        // If arguments is null, error throws IllegalStateException. If a bundle is present but has
        // no Data, ArgumentNullException is thrown.
        val data = arguments?.let {
            it.getParcelableCompat<Data>(Data::class.java.simpleName) ?: throw ArgumentNullException(Data::class.java.simpleName)
        } ?: error("data must not be null")


        // Initial and connectivity loads pass !false, so the bar is shown. A swipe refresh passes
        // !true, so it is hidden.
        mProgressBar?.visibility = (!refresh).toVisibility()

        when (data) {
            is Data.Content -> webView?.loadDataWithBaseURL(null, data.value, "text/html", Charsets.UTF_8.name(), null)
            is Data.Url -> {
                // The cookie is applied unless the flag is explicitly false. The call is awaited,
                // so the cookie is stored before loadUrl sends the request.
                val applyAppViewCookie = arguments?.getParcelableCompat<WebViewSettings.ApplyAppViewCookie>(WebViewSettings.ApplyAppViewCookie::class.java.simpleName)?.value != false
                if(applyAppViewCookie){
                    applyAppViewCookie(data.value)
                }
                webView?.loadUrl(data.value)
            }
        }
    }

    protected open fun onPageFinished() {

    }

    /**
     * value falls back to a fixed text when the wrapped field is null, so it is never null.
     */
    sealed class Data(val value: String) : Parcelable {
        @Parcelize
        class Url(val url: String?, val loadWithWebView: Boolean = false) : Data(url ?: "No url provided")

        @Parcelize
        class Content(val content: String?) : Data(content ?: "No content provided")

    }


    companion object {
        /**
         * The passed settings bundle itself becomes arguments, with Data added under the key
         * "Data", which loadContent reads back.
         */
        fun newInstance(
                title: String,
                data: Data,
                webViewSettings: Bundle = webViewSettingsOf()

        ) = FischerWebViewFragment().apply {
            this.title = title
            arguments = webViewSettings.apply {
                putParcelable(Data::class.java.simpleName, data)
            }
        }

        // Sets the app-view cookie for the url and suspends until CookieManager reports the result.
        private suspend fun applyAppViewCookie(url: String) = suspendCoroutine<Boolean> { continuation ->
                CookieManager.getInstance().apply {
                    // The coroutine resumes with the Boolean that CookieManager passes to the
                    // callback. loadContent ignores this result.
                    setCookie(url, "app-view=true") {
                        continuation.resume(it)

                    }
                }
            }


        /**
         * Runs a blocking OkHttp call on the IO dispatcher with a new client each time. The cookie
         * is sent as a raw header rather than through CookieManager.
         */
        suspend fun loadHtml(url: String, applyAppViewCookie: Boolean = true): String? {
            return withContext(Dispatchers.IO) {
                try {
                    val requestBuilder = Request.Builder()
                            .url(url)


                    if (applyAppViewCookie) {
                        requestBuilder.header("Cookie", "app-view=true")
                    }

                    // use closes the response. The body is returned whatever the status code, and
                    // it is null only when the response has no body.
                    OkHttpClient().newCall(requestBuilder.build()).execute().use { response -> return@withContext response.body?.string() }
                } catch (e: Exception) {
                    // Any failure returns null in place of the body.
                    return@withContext null
                }
            }
        }
    }
}
