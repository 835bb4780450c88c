/*
 * Holds five response header values and turns them into an OkHttp Headers object. neededHeaders
 * lists the same five names in the same order that toHeaders adds them.
 */
package de.daldarel.profiberaterapp.util

import okhttp3.Headers

internal data class CoilHeaders(
    val contentType: String,
    val server: String,
    val date: String,
    val cacheControl: String,
    val etag: String,
) {
    fun toHeaders(): Headers {
        return Headers.Builder().apply {
            add("Content-Type", contentType)
            add("Server", server)
            add("Date", date)
            add("Cache-Control", cacheControl)
            add("ETag", etag)
        }.build()
    }

    companion object {
        val neededHeaders: List<String> = listOf(
            "Content-Type", "Server", "Date", "Cache-Control", "ETag"
        )
    }
}
