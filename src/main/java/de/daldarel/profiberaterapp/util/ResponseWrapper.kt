/*
 * Models a request outcome as one sealed type: a success with payload, headers and TLS flag, or
 * one of several failure cases.
 */
package de.daldarel.profiberaterapp.util

import okhttp3.Headers

sealed class ResponseWrapper<R> {
    data class Success<R>(val payload: R, val headers: Headers, val isTls: Boolean) : ResponseWrapper<R>()
    /**
     * errorBodyString stays null unless the caller supplies a body.
     */
    data class Failure<R>(val code: Int, val message: String, val errorBodyString: String? = null) : ResponseWrapper<R>()
    class NoInternet<R> : ResponseWrapper<R>()
    class NotFound<R> : ResponseWrapper<R>()
    class TransformResponseFailed<R> : ResponseWrapper<R>()
}
