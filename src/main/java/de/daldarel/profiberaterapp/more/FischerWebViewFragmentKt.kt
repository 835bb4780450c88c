/*
 * Packs four web view settings into a Bundle, storing each as a Parcelable under a key equal to
 * the simple class name of its settings type. Every parameter has a default: JavaScript off, app
 * view cookie applied, cookies accepted, links not opened externally. Each of the four blocks
 * follows the same steps: derive the key, refuse a duplicate, log the key, store the value.
 * Because keys come from class names, renaming a settings class changes the key its value is
 * stored under.
 */
package de.daldarel.profiberaterapp.more

import android.os.Bundle
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.bundleOf

fun webViewSettingsOf(
    javaScriptEnabled: WebViewSettings.JavaScriptEnabled = WebViewSettings.JavaScriptEnabled(false),
    applyAppViewCookie: WebViewSettings.ApplyAppViewCookie = WebViewSettings.ApplyAppViewCookie(true),
    acceptCookie: WebViewSettings.AcceptCookie = WebViewSettings.AcceptCookie(true),
    openLinkExternally: WebViewSettings.OpenLinkExternally = WebViewSettings.OpenLinkExternally(false)
): Bundle = bundleOf {
    // When the declared type's simple name reads "Parcelable", the key falls back to the simple
    // name of the passed value's runtime class and a warning is logged; otherwise the declared
    // type's name is the key.
    val javaScriptEnabledKey: String = when (WebViewSettings.JavaScriptEnabled::class.java.simpleName) {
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
    // check throws IllegalStateException if an earlier entry already used this key, so no setting
    // silently overwrites another.
    check(!containsKey(javaScriptEnabledKey)) { "Bundle already contains key: $javaScriptEnabledKey" }

    DebugLog.d("BundleExtension", "simpleName: $javaScriptEnabledKey")
    putParcelable(javaScriptEnabledKey, javaScriptEnabled)

    // Same key rule as for JavaScript, applied to the app view cookie setting.
    val applyAppViewCookieKey: String = when (WebViewSettings.ApplyAppViewCookie::class.java.simpleName) {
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
    check(!containsKey(applyAppViewCookieKey)) { "Bundle already contains key: $applyAppViewCookieKey" }

    DebugLog.d("BundleExtension", "simpleName: $applyAppViewCookieKey")
    putParcelable(applyAppViewCookieKey, applyAppViewCookie)

    val acceptCookieKey: String = when (WebViewSettings.AcceptCookie::class.java.simpleName) {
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
    check(!containsKey(acceptCookieKey)) { "Bundle already contains key: $acceptCookieKey" }

    DebugLog.d("BundleExtension", "simpleName: $acceptCookieKey")
    putParcelable(acceptCookieKey, acceptCookie)

    val openLinkExternallyKey: String = when (WebViewSettings.OpenLinkExternally::class.java.simpleName) {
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
    check(!containsKey(openLinkExternallyKey)) { "Bundle already contains key: $openLinkExternallyKey" }

    DebugLog.d("BundleExtension", "simpleName: $openLinkExternallyKey")
    // After this put the bundle holds four entries, unless one of the checks above has thrown.
    putParcelable(openLinkExternallyKey, openLinkExternally)
}
