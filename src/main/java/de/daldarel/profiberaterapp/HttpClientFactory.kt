/*
 * Koin definition that builds an OkHttpClient with an HTTP logging interceptor attached, returning
 * a new client on each call.
 */
package de.daldarel.profiberaterapp

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Creates an [OkHttpClient].
 */
object HttpClientFactory : (Scope, DefinitionParameters) -> OkHttpClient {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE logs nothing, so the interceptor stays silent; raising the level here would
        // log request and response details.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        httpClient.addInterceptor(loggingInterceptor)
        return httpClient.build()
    }
}
