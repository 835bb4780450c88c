/*
 * Turns Retrofit responses into plain results or exceptions. The Task-based helpers run once a
 * bolts Task has succeeded and either yield the body or throw. asResponseWrapper maps a raw
 * Response onto ResponseWrapper cases (Success, Failure, NotFound, NoInternet). The unwrap
 * extensions then turn each case into a payload, file, byte or header result, or into a typed
 * exception. Where an error body parses through moshi as BackendException, that exception takes
 * precedence.
 */
package de.daldarel.profiberaterapp.util

import bolts.Task
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.daldarel.profiberaterapp.util.exceptions.DataTransformException
import de.daldarel.profiberaterapp.util.exceptions.GeneralDataAccessException
import de.daldarel.profiberaterapp.util.exceptions.HTTP_NO_CONTENT
import de.daldarel.profiberaterapp.util.exceptions.NoInternetException
import de.daldarel.profiberaterapp.util.exceptions.codeExceptions
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.HttpHeaders
import de.pelnora.common.util.exception.DataNotFoundException
import kotlin.io.readText
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * For a non-2xx code that treatAsSuccess accepts, the error body is parsed as R with moshi and
 * becomes the result. If there is no error body, or parsing yields null, control falls through to
 * the throw. The default accepts no code.
 */
inline fun <reified R : Any> Task<Response<R>>.unwrapResponse(noinline treatAsSuccess: (Int) -> Boolean = {false}) = onSuccessResult {
    if (it.isSuccessful) {
        // A 2xx response without a body, such as a 204, throws here instead of yielding null.
        it.body() ?: throw Exception("Retrofit call failed: body was null.")
    } else {
        if (treatAsSuccess(it.code())) {
            val errorBody = it.errorBody()
            if (errorBody != null) {
                moshi.adapter(R::class.java).fromJson(errorBody.source())?.let {
                    return@onSuccessResult it
                }
            }
        }
        throw Exception("Retrofit call failed: ${it.errorBody()?.charStream()?.readText() ?: "error body was null."}")
    }
}

/**
 * Any non-2xx response gives null, without reading its error body.
 */
fun <T> Response<T>.asNullableResponseWrapper(): ResponseWrapper<T>? {
    return if (isSuccessful) {
        asResponseWrapper()
    } else null
}

fun <T> Response<T>.asResponseWrapper(): ResponseWrapper<T> {
    @Suppress("UNCHECKED_CAST")
    if (isSuccessful) {
        val payload = body()
        return if (payload != null) {
            // isTls is true when the raw response carries a TLS handshake, i.e. it came over
            // HTTPS.
            ResponseWrapper.Success(payload, headers(), raw().handshake != null)
        }
        else if (code() == HTTP_NO_CONTENT) {
            // The cast is unchecked, so for a bodiless 204 the payload is Unit whatever T is.
            ResponseWrapper.Success<T>(Unit as T, headers(), raw().handshake != null)
        }
        else ResponseWrapper.Failure(code(), message())
    } else {
        // The error body stream is read completely into a string here. Later steps use this text,
        // for example through Failure.errorBodyString.
        val errorBody = errorBody()?.charStream()?.readText()
        if (errorBody != null) {
            (try {
                // A parse failure is swallowed. Only a successfully parsed BackendException is
                // thrown, so the 404/503 mapping below applies only when the body does not parse
                // or parses to null.
                moshi.adapter(BackendException::class.java).fromJson(errorBody)
            }
            catch (e: Exception) { null }).let {
                if (it != null) throw it
            }
        }
        val failure = ResponseWrapper.Failure<T>(code(), message(), errorBody)
        // The Failure keeps the error text for the else case. The NotFound and NoInternet cases
        // drop it.
        return when (failure.code) {
            404 -> ResponseWrapper.NotFound()
            // 503 is treated as missing connectivity
            503 -> ResponseWrapper.NoInternet()
            else -> failure
        }
    }
}

/**
 * Success reads the whole body into memory and takes the filename and extension from the
 * Content-Disposition header. For Failure, the generator is tried first (by default a
 * codeExceptions lookup by status code), with GeneralDataAccessException as the fallback when it
 * returns null.
 */
fun ResponseWrapper<ResponseBody>.unwrapFileResponse(
        exceptionGenerator: (ResponseWrapper.Failure<*>) -> Exception? = { codeExceptions[it.code]?.invoke(it.errorBodyString) }
): FileResponse {
    return when (this){
        is ResponseWrapper.Success -> {
            val contentDisposition = HttpHeaders.ContentDisposition(headers.get("Content-Disposition"))
            FileResponse(payload.bytes().toList(), contentDisposition.filename, contentDisposition.extension)
        }
        is ResponseWrapper.Failure -> throw exceptionGenerator(this) ?: GeneralDataAccessException(code, errorBodyString)
        is ResponseWrapper.NotFound -> throw DataNotFoundException()
        is ResponseWrapper.NoInternet -> throw NoInternetException()
        is ResponseWrapper.TransformResponseFailed -> throw DataTransformException()
    }
}

/**
 * Same mapping as unwrapFileResponse, but keeps the raw byte array and attaches a ContentType when
 * the body declares one.
 */
fun ResponseWrapper<ResponseBody>.unwrapBytesResponse(
        exceptionGenerator: (ResponseWrapper.Failure<*>) -> Exception? = { codeExceptions[it.code]?.invoke(it.errorBodyString) }
): BytesResponse {
    return when (this){
        is ResponseWrapper.Success -> {
            val contentDisposition = HttpHeaders.ContentDisposition(headers.get("Content-Disposition"))
            BytesResponse(payload.bytes(), payload.contentType()?.let { ContentType(it) }, contentDisposition.filename, contentDisposition.extension)
        }
        is ResponseWrapper.Failure -> throw exceptionGenerator(this) ?: GeneralDataAccessException(code, errorBodyString)
        is ResponseWrapper.NotFound -> throw DataNotFoundException()
        is ResponseWrapper.NoInternet -> throw NoInternetException()
        is ResponseWrapper.TransformResponseFailed -> throw DataTransformException()
    }
}

fun <T: Any> ResponseWrapper<T>.unwrapResponse(
        exceptionGenerator: (ResponseWrapper.Failure<*>) -> Exception? = { codeExceptions[it.code]?.invoke(it.errorBodyString) }
): T {
    return when (this){
        is ResponseWrapper.Success -> payload
        is ResponseWrapper.Failure -> throw exceptionGenerator(this) ?: GeneralDataAccessException(code, errorBodyString)
        is ResponseWrapper.NotFound -> throw DataNotFoundException()
        is ResponseWrapper.NoInternet -> throw NoInternetException()
        is ResponseWrapper.TransformResponseFailed -> throw DataTransformException()
    }
}

/**
 * Same mapping as unwrapResponse, but also returns the headers and the TLS flag.
 */
fun <T: Any> ResponseWrapper<T>.unwrapResponseWithHeaders(
        exceptionGenerator: (ResponseWrapper.Failure<*>) -> Exception? = { codeExceptions[it.code]?.invoke(it.errorBodyString) }
): ResponseWithHeaders<T> {
    return when (this){
        is ResponseWrapper.Success -> ResponseWithHeaders(payload, headers, isTls)
        is ResponseWrapper.Failure -> throw exceptionGenerator(this) ?: GeneralDataAccessException(code, errorBodyString)
        is ResponseWrapper.NotFound -> throw DataNotFoundException()
        is ResponseWrapper.NoInternet -> throw NoInternetException()
        is ResponseWrapper.TransformResponseFailed -> throw DataTransformException()
    }
}

/**
 * A 2xx with a body returns it. Otherwise, including a 2xx with a null body, block may supply a
 * value from the response. If block is absent or returns null, the exception from
 * throwBackendException is thrown.
 */
inline fun <reified R : Any> Task<Response<R>>.unwrapResponseThrowBackendException(noinline block: ((Response<R>) -> R?)? = null) = onSuccessResult {
    if (it.isSuccessful) {
        it.body()?.let { body -> return@onSuccessResult body }
    }
    block?.invoke(it) ?: throw throwBackendException(it)
}

/**
 * Returns the exception rather than throwing it. A null parse result is turned into a thrown
 * Exception so that it lands in the catch. Example: an error body "oops" that is not JSON gives
 * BackendException(UNKNOWN_ERROR, "oops"). No error body at all gives RESPONSE_BODY_IS_NULL.
 */
fun <R> throwBackendException(response: Response<R>): Throwable {
    val errorBody = response.errorBody()?.charStream()?.readText()
    return try {
        (errorBody?.let { moshi.adapter(BackendException::class.java).fromJson(it) as BackendException }) ?: throw Exception()
    } catch (e: Exception) {
        if (errorBody == null) BackendException.RESPONSE_BODY_IS_NULL
        else BackendException(BackendException.ErrorCode.UNKNOWN_ERROR, errorBody)
    }
}
