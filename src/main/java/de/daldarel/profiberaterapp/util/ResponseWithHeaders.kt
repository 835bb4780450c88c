/*
 * Pairs a response payload with its OkHttp headers and an isTls flag.
 */
package de.daldarel.profiberaterapp.util

import okhttp3.Headers

data class ResponseWithHeaders<out T>(val payload: T, val headers: Headers, val isTls: Boolean)
