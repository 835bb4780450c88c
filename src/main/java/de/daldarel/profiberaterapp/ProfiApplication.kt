package de.daldarel.profiberaterapp

import android.net.Uri
import coil.intercept.Interceptor
import coil.request.ImageResult
import okhttp3.Headers
import okhttp3.Response

/**
 * Contains all relevant urls
 */
private const val PROFIBERATER_BASE_URL = "https://api.vendor.example/profiapp/v1/"
/**
 * Top-level values are computed when this file is first used; host() throws there if a URL has no
 * host.
 */
val PROFIBERATER_BASE_URL_HOST = PROFIBERATER_BASE_URL.host()
private const val API_BASE_URL = "https://api.vendor.example/catalog/v1/"
val API_BASE_URL_HOST =
    API_BASE_URL.host()

val PROFIBERATER_BASE_URL_WITHOUT_PORT = PROFIBERATER_BASE_URL.withoutPort()
val API_BASE_URL_WITHOUT_PORT = API_BASE_URL.withoutPort()

/**
 * Adds additional parameters for image loading: Version and web service headers.
 */
suspend fun Interceptor.Chain.addVersionAndHeaders(language: () -> Language): ImageResult {
    val data = request.data
    return if (data is Uri) {
        // Content URIs are read locally, so they pass through without the version parameter or
        // language header.
        if (data.scheme == "content") {
            proceed(request)
        } else {
            val url = data.buildUpon()
                .appendQueryParameter("v", "Android-124").build()
            // Existing request headers are kept and Accept-Language is added; the language lambda
            // is read anew for every image request.
            proceed(request.newBuilder(request.context).data(url).headers(
                Headers.Builder().addAll(request.headers).add("Accept-Language: ${language().value}")
                    .build()
            ).build())
        }
    } else {
        proceed(request)
    }
}

/**
 * Adds additional parameters for image loading: Version.
 */
fun okhttp3.Interceptor.Chain.addVersionAndHeaders(): Response {
    val request = request()
    // addQueryParameter appends, so a URL already carrying "v" ends up with two.
    val url = request.url.newBuilder().addQueryParameter("v", "Android-124").build()
    return proceed(request.newBuilder().url(url).build())
}

fun String.withProfiberaterBaseUrl() = PROFIBERATER_BASE_URL + this
fun String.withoutPort() = this.substringBefore(":")
/**
 * The !! makes a string without a host fail immediately instead of yielding null.
 */
fun String.host() = Uri.parse(this).host!!
