/*
 * Attaches a bearer token from the OpenIdManager to OkHttp requests and Coil image requests. When
 * no token is available, the request goes out unchanged. For OkHttp calls, a reply with the
 * HTTP_UNAUTHORIZED code leads to exactly one retry with a newly requested token.
 */
package de.daldarel.profiberaterapp

import coil.intercept.Interceptor as ImageInterceptor
import coil.request.ImageResult
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.exceptions.HTTP_UNAUTHORIZED
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationResponse(private val openIdManager: OpenIdManager): HasResponse {
    @Throws(IOException::class, InterruptedException::class)
    override fun response(chain: Interceptor.Chain): Response {
        val token = openIdManager.performActionWithFreshTokens()
        if (token != null) {
            val request = chain.request().newBuilder()
            request.addHeader("Authorization", "Bearer $token")
            var response = chain.proceed(request.build())
            if (response.code == HTTP_UNAUTHORIZED) {
                // Retry once with a newly requested access token
                val newToken = openIdManager.requestAccessToken()
                if (newToken != null) {
                    // The old header is removed first so that the retried request carries only the
                    // new token, not two Authorization headers.
                    request.removeHeader("Authorization")
                    request.addHeader("Authorization", "Bearer $newToken")
                    // The first response is closed before proceeding again so its body is
                    // released. If newToken is null, the unauthorized response is returned as it
                    // is.
                    response.close()
                    response = chain.proceed(request.build())
                }
            }
            return response
        }
        return chain.proceed(chain.request())
    }

    /**
     * Image loads get no retry when they are rejected. The rebuilt request keeps the original
     * request's context.
     */
    suspend fun imageResult(chain: ImageInterceptor.Chain): ImageResult {
        val token = openIdManager.performActionWithFreshTokens()
        if (token != null) {
            val request = chain.request.newBuilder(context = chain.request.context)
                .addHeader("Authorization", "Bearer $token")
                .build()
            return chain.proceed(request)
        } else {
            return chain.proceed(chain.request)
        }
    }
}
