/*
 * Keeps one shared OkHttpClient, built from a client the caller supplies plus one added
 * interceptor, and uses it for plain GET requests that return the raw body stream.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import de.daldarel.profiberaterapp.addVersionAndHeaders
import java.io.InputStream
import java.net.URL
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HttpClientSingleton {
    /**
     * Stays null until okHttpClient(client) runs, so execute returns null before then.
     */
    private var okHttpClient: OkHttpClient? = null

    fun okHttpClient(client: OkHttpClient) {
        okHttpClient = client.newBuilder()
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return chain.addVersionAndHeaders()
                    }
                })
                .build()
    }

    /**
     * Runs synchronously through Firebase Performance, and the caller must close the returned
     * stream.
     */
    fun execute(url: URL): InputStream? {
        return okHttpClient?.newCall(
                Request.Builder()
                        .url(url)
                        .build()
        )?.let { FirebasePerfOkHttpClient.execute(it) }?.body?.byteStream()
    }
}
