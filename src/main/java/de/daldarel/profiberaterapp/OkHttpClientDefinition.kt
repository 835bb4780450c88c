/*
 * Builds the app's caching OkHttp client with a single interceptor that chooses an authorization
 * handler by the request's host.
 */
package de.daldarel.profiberaterapp

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class OkHttpClientDefinition(
    private val application: ProfiApplication,
) : (Scope, DefinitionParameters) -> OkHttpClient {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient =
        application.createCachingOkHttpClient(
            interceptors = arrayOf(object : Interceptor {

                override fun intercept(chain: Interceptor.Chain): Response {
                    // The host is taken from the full URL string, so only the host part is
                    // compared, not the scheme, port or path.
                    val requestHost = Uri.parse(chain.request().url.toString()).host

                    // Requests to any host other than the two known ones proceed unchanged, with
                    // no authorization handling.
                    return when (requestHost) {
                        // Handlers are fetched from the default scope on every request, so each
                        // request uses whatever instance the scope holds at that moment.
                        PROFIBERATER_BASE_URL_HOST -> application.getDefaultScope().get<AuthorizationResponse>()
                            .response(chain)
                        API_BASE_URL_HOST -> application.getDefaultScope().get<FactFinderAuthorizationResponse>()
                            .response(chain)
                        else -> chain.proceed(chain.request())
                    }
                }
            })
        )
}
