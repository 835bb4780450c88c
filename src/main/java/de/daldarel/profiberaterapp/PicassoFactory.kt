/*
 * Builds, through Koin, a Picasso instance on the application context that downloads through a
 * cached OkHttpClient and logs the URI and stack trace of each failed image load.
 */
package de.daldarel.profiberaterapp

import android.util.Log

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import okhttp3.OkHttpClient

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PicassoFactory(private val application: ProfiApplication) :
        (Scope, DefinitionParameters) -> Picasso {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Picasso {
        val context = application.applicationContext
        return Picasso.Builder(context).apply {
            listener { _, imageUri, e ->
                Log.d("FISCHER", "Picasso failed for uri: $imageUri")
                e.printStackTrace()
            }
            // The OkHttpClient is resolved under the OKHTTP_CACHED qualifier, so a client must be
            // registered under that qualifier.
            downloader(OkHttp3Downloader(scope.get<OkHttpClient>(ProfiApplication.OKHTTP_CACHED)))
        }.build().apply {
            // This turns off Picasso's own logging only; failures still reach the listener above.
            setLoggingEnabled(false)
        }
    }
}
