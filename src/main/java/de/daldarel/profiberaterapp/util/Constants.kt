/*
 * Gathers app-wide compile-time constants: a picture size limit, cart session cookie names, a
 * cookie URL and its domain, the store listing link and two string keys.
 */
package de.daldarel.profiberaterapp.util

object Constants {

    /**
     * Evaluates to 5,242,880 bytes (5 MiB).
     */
    const val MaxPictureByteSize = 1024 * 1024 * 5
    const val CART_SESSION_ID_COOKIE_NAME = "ASP.NET_SessionId"
    const val PRIVATE_CART_SESSION_EXPIRES_AT_COOKIE_NAME = "sessionExpiresAt"
    const val PRIVATE_CART_EXPIRATION_COOKIE = "https://www.private-cookies.app"
    const val PRIVATE_CART_EXPIRATION_COOKIE_DOMAIN = "www.private-cookies.app"
    const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=de.daldarel.profiberaterapp"

    const val App_Update_Needed = "App_Update_Needed"
    const val LAST_INSTALLED_VERSION = "New_Version_Installed"
}
