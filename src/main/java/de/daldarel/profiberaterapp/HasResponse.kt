/*
 * Common contract for interceptor helpers that turn an OkHttp chain into a response.
 */
package de.daldarel.profiberaterapp

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

interface HasResponse {
    @Throws(IOException::class, InterruptedException::class)
    fun response(chain: Interceptor.Chain): Response
}
