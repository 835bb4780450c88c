package de.pelnora.common.util.extensions

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Parses cookies for the given browser [url].
 */
fun CookieManager.parseCookies(
        url: String?
): List<Cookie> {
    // A null url or no stored cookies gives an empty list.
    if (url == null) return emptyList()

    val cookieHeaderValue = getCookie(url) ?: return emptyList()

    // Each "name=value" pair is parsed as its own cookie against url, and pairs that fail to parse
    // are dropped. A url that is not http or https makes toHttpUrl throw.
    return cookieHeaderValue.split(";")
        .mapNotNull { headerValue ->
            Cookie.parse(url.toHttpUrl(), headerValue.trim())
        }
}

/**
 * Updates a [Cookie].
 */
fun Cookie.copy(
        domain: String? = null,
        expiresAt: Long? = null, // Specified in milliseconds since the epoch.
        name: String? = null,
        path: String? = null,
        value: String? = null
): Cookie {
    // Null arguments keep the current value, so no field can be cleared this way. The flags, the
    // host-only domain and a session cookie's missing expiry are kept as well.
    val cookie = this
    return Cookie.Builder().apply {
        if (cookie.hostOnly) hostOnlyDomain(domain ?: cookie.domain) else domain(domain ?: cookie.domain)
        if (expiresAt != null || cookie.persistent) expiresAt(expiresAt ?: cookie.expiresAt)
        name(name ?: cookie.name)
        path(path ?: cookie.path)
        value(value ?: cookie.value)
        if (cookie.secure) secure()
        if (cookie.httpOnly) httpOnly()
    }.build()
}

/**
 * Creates a new [Cookie].
 */
fun Cookie(
        domain: String,
        expiresAt: Long? = null, // Specified in milliseconds since the epoch.
        name: String? = null,
        path: String? = null,
        value: String? = null
): Cookie = Cookie.Builder().apply {
    domain(domain)
    // Omitted fields keep the Cookie.Builder defaults. build() still needs name and value to be
    // set.
    expiresAt?.let { expiresAt(it) }
    name?.let { name(it) }
    path?.let { path(it) }
    value?.let { value(it) }
}.build()
