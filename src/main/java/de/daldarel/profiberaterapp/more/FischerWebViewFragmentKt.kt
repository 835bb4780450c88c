package de.daldarel.profiberaterapp.more

import android.os.Bundle
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.bundleOf

/**
 * Packs four settings into one Bundle, one Parcelable each. Defaults: JavaScript off, app view
 * cookie applied, cookies accepted, links not opened externally.
 */
fun webViewSettingsOf(
    javaScriptEnabled: WebViewSettings.JavaScriptEnabled = WebViewSettings.JavaScriptEnabled(false),
    applyAppViewCookie: WebViewSettings.ApplyAppViewCookie = WebViewSettings.ApplyAppViewCookie(true),
    acceptCookie: WebViewSettings.AcceptCookie = WebViewSettings.AcceptCookie(true),
    openLinkExternally: WebViewSettings.OpenLinkExternally = WebViewSettings.OpenLinkExternally(false)
): Bundle = bundleOf {
    // The key is the declared class's simple name, e.g. "JavaScriptEnabled". Only when that name
    // reads "Parcelable" is the runtime class of the argument used instead, with a warning.
    val simpleName: String = when (WebViewSettings.JavaScriptEnabled::class.java.simpleName) {
        "Parcelable" -> {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${javaScriptEnabled::class.java.simpleName} (${WebViewSettings.JavaScriptEnabled::class.java.simpleName})"
            )
            javaScriptEnabled::class.java.simpleName
        }

        else -> {
            WebViewSettings.JavaScriptEnabled::class.java.simpleName
        }
    }
    // Throws IllegalStateException when two settings share a simple name, so a later value never
    // silently overwrites an earlier one.
    check(!containsKey(simpleName)) { "Bundle already contains key: $simpleName" }

    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    putParcelable(simpleName, javaScriptEnabled)

    // The same key rule and duplicate check apply to each of the remaining settings.
    val simpleName1: String = when (WebViewSettings.ApplyAppViewCookie::class.java.simpleName) {
        "Parcelable" -> {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${applyAppViewCookie::class.java.simpleName} (${WebViewSettings.ApplyAppViewCookie::class.java.simpleName})"
            )
            applyAppViewCookie::class.java.simpleName
        }

        else -> {
            WebViewSettings.ApplyAppViewCookie::class.java.simpleName
        }
    }
    check(!containsKey(simpleName1)) { "Bundle already contains key: $simpleName1" }

    DebugLog.d("BundleExtension", "simpleName: $simpleName1")
    putParcelable(simpleName1, applyAppViewCookie)

    val simpleName2: String = when (WebViewSettings.AcceptCookie::class.java.simpleName) {
        "Parcelable" -> {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${acceptCookie::class.java.simpleName} (${WebViewSettings.AcceptCookie::class.java.simpleName})"
            )
            acceptCookie::class.java.simpleName
        }

        else -> {
            WebViewSettings.AcceptCookie::class.java.simpleName
        }
    }
    check(!containsKey(simpleName2)) { "Bundle already contains key: $simpleName2" }

    DebugLog.d("BundleExtension", "simpleName: $simpleName2")
    putParcelable(simpleName2, acceptCookie)

    val simpleName3: String = when (WebViewSettings.OpenLinkExternally::class.java.simpleName) {
        "Parcelable" -> {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${openLinkExternally::class.java.simpleName} (${WebViewSettings.OpenLinkExternally::class.java.simpleName})"
            )
            openLinkExternally::class.java.simpleName
        }

        else -> {
            WebViewSettings.OpenLinkExternally::class.java.simpleName
        }
    }
    check(!containsKey(simpleName3)) { "Bundle already contains key: $simpleName3" }

    DebugLog.d("BundleExtension", "simpleName: $simpleName3")
    putParcelable(simpleName3, openLinkExternally)
}
