/*
 * OkHttp interceptor that adds a fixed v query parameter naming the Android client to every
 * outgoing request URL.
 */
package de.daldarel.profiberaterapp

import okhttp3.Interceptor
import okhttp3.Response

class VersionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain
            .request().url
            .newBuilder()
            .addQueryParameter("v", "Android-124")
            .build()

        // Only the URL is replaced; the rest of the original request is carried over by
        // newBuilder.
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
