/*
 * Builds a Coil image loader with two interceptors, added in this order. The first attaches
 * authorization to requests for the two backend hosts, and the second adds the version and headers
 * using the current Language. The dependencies are looked up in the application's default scope
 * each time a request runs, not when the loader is built. Crossfade is on, logging is off and the
 * memory cache is disabled.
 */
package de.daldarel.profiberaterapp

import android.net.Uri
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.CachePolicy
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.definition.Definition

// Single: image loader that authorizes requests to the known backend hosts
internal fun ImageLoaderDefinition(application: ProfiApplication): Definition<ImageLoader> = {
    ImageLoader
        .Builder(application.applicationContext)
        .components {
            // Request data may be a Uri or a String. A String goes through Uri.parse, so both
            // forms are routed by host in the same way. Any other data type, or any other host,
            // passes on unchanged.
            add(Interceptor { chain ->
                when (val data = chain.request.data) {
                    is Uri -> when (data.host) {
                        // The lookup runs per request, so whatever instance the scope holds at
                        // that moment is used.
                        PROFIBERATER_BASE_URL_HOST -> application.getDefaultScope()
                            .get<AuthorizationResponse>().imageResult(chain)
                        API_BASE_URL_HOST -> application.getDefaultScope()
                            .get<FactFinderAuthorizationResponse>().imageResult(chain)
                        else -> chain.proceed(chain.request)
                    }
                    is String -> when (Uri.parse(data).host) {
                        PROFIBERATER_BASE_URL_HOST -> application.getDefaultScope()
                            .get<AuthorizationResponse>().imageResult(chain)
                        API_BASE_URL_HOST -> application.getDefaultScope()
                            .get<FactFinderAuthorizationResponse>().imageResult(chain)
                        else -> chain.proceed(chain.request)
                    }
                    else -> chain.proceed(chain.request)
                }
            })
            // Language is passed as a lambda, so it is resolved only when addVersionAndHeaders
            // calls it.
            add(Interceptor { chain ->
                chain.addVersionAndHeaders { get<Language>() }
            })
        }
        .crossfade(true)
        .logger(null)
        .memoryCachePolicy(CachePolicy.DISABLED)
        .build()
}
