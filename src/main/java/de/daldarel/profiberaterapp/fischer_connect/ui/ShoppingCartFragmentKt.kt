/*
 * Shows the shopping cart as a web page inside a pull-to-refresh box, driven by the view model
 * state and reporting user actions through onEvent. The state supplies the cart URL, the refresh
 * flag and any pending back request. One navigator serves both the WebView's own back handling and
 * the state-driven back request. The page title, once loaded, replaces the default app bar title.
 */
@file:JvmName("ShoppingCartFragmentKt")

package de.daldarel.profiberaterapp.fischer_connect.ui

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel
import de.pelnora.common.feedbacksystem.android.AppBarTitle

@ExperimentalMaterialApi
@Composable
fun Show(
    state: ShoppingCartViewModel.State, onEvent: (ShoppingCartViewModel.Event) -> Unit
) {

    val navigator = rememberWebViewNavigator()

    // A pending back request steps back in the web history when possible and otherwise asks to
    // close the screen. The event is sent during composition, before navigating.
    if (state is ShoppingCartViewModel.State.Show && state.tryToGoBack) {
        if (navigator.canGoBack) {
            onEvent(ShoppingCartViewModel.Event.Ui.OnWebViewBackNavigation)
            navigator.navigateBack()
        } else {
            onEvent(ShoppingCartViewModel.Event.Ui.Close)
        }
    }

    val webViewState = rememberWebViewState(url = state.data.cartUrl.value)

    // The pull gesture only emits Refresh, and the indicator follows isRefreshing from the state.
    val pullRefreshState = rememberPullRefreshState(state.data.isRefreshing, {
        onEvent(ShoppingCartViewModel.Event.Ui.Refresh)
    })

    Box(
        modifier = Modifier.pullRefresh(pullRefreshState), contentAlignment = Alignment.TopStart
    ) {

        /** The Title for the feedback system in the app bar */
        AppBarTitle(webViewState.pageTitle ?: stringResource(de.daldarel.profiberaterapp.R.string.shopping_cart))

        // captureBackPresses lets system back move through the page history. The WebView is
        // destroyed when it leaves composition.
        WebView(state = webViewState,
            modifier = Modifier.verticalScroll(rememberScrollState()),
            captureBackPresses = true,
            navigator = navigator,
            onCreated = { webView ->
                WebView.setWebContentsDebuggingEnabled(false)
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
            },
            onDispose = { webView ->
                webView.destroy()
            })

        PullRefreshIndicator(state.data.isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))

    }
}
