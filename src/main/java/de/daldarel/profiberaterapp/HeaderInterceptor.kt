/*
 * OkHttp interceptor that hands all request rewriting to the chain's addVersionAndHeaders
 * extension.
 */
package de.daldarel.profiberaterapp

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.addVersionAndHeaders()
    }
}
