/*
 * Adds a fixed Authorization header, used exactly as passed in, to every OkHttp request and Coil
 * image request, with no token refresh or retry.
 */
package de.daldarel.profiberaterapp

import coil.intercept.Interceptor as ImageInterceptor
import coil.request.ImageResult
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class FactFinderAuthorizationResponse(private val basicAuth: String): HasResponse {
    @Throws(IOException::class, InterruptedException::class)
    override fun response(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        request.addHeader("Authorization", basicAuth)
        return chain.proceed(request.build())
    }

    /**
     * The rebuilt request keeps the original request's context.
     */
    suspend fun imageResult(chain: ImageInterceptor.Chain): ImageResult {
        return chain.proceed(chain.request.newBuilder(context = chain.request.context)
            .addHeader("Authorization", basicAuth)
            .build())
    }
}
