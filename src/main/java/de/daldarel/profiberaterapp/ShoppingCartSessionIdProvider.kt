package de.daldarel.profiberaterapp

import android.webkit.CookieManager

import de.pelnora.common.util.extensions.parseCookies

/**
 * Whether the web shop session noted in the web view's sessionExpiresAt cookie has run out; null
 * when no such cookie is stored.
 */
internal object ShoppingCartSessionIdProvider : () -> Boolean? {
    override fun invoke(): Boolean? = CookieManager.getInstance()
        .parseCookies("https://www.cart-shop.example")
        .find { it.name == "sessionExpiresAt" }
        ?.value?.toLongOrNull()
        ?.let { expiresAt -> expiresAt <= System.currentTimeMillis() }
}
