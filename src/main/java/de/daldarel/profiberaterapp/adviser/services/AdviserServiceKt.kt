/*
 * Builds a Throwable from a failed Retrofit response's error body, and searches AdviceParameter
 * lists for the first instance of a subtype or for a named value.
 */
package de.daldarel.profiberaterapp.adviser.services

import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.daldarel.profiberaterapp.util.moshi.moshi

import retrofit2.Response

// Parses the error body into a BackendException, falling back to a generic one if that fails.
fun <R> Response<R>.throwBackendException(): Throwable {
    val errorBodyString = errorBody()?.charStream()?.readText()
    return try {
        if (errorBodyString != null) {
            val jsonAdapter = moshi.adapter(BackendException::class.java)
            // If the JSON parses to null, this cast throws, and the catch block wraps the raw text
            // as UNKNOWN_ERROR.
            jsonAdapter.fromJson(errorBodyString) as BackendException
        } else {
            // Throwing here routes a missing error body into the catch block, which returns
            // RESPONSE_BODY_IS_NULL.
            throw Exception()
        }
    } catch (ex: Exception) {
        if (errorBodyString == null) {
            BackendException.RESPONSE_BODY_IS_NULL
        } else {
            BackendException(
                BackendException.ErrorCode.UNKNOWN_ERROR,
                errorBodyString,
            )
        }
    }
}

inline fun <reified P : AdviceParameter> List<AdviceParameter>.relatedParameter(): P? {
    this.forEach { parameter ->
        if (parameter is P) {
            return parameter
        }
    }
    return null
}

/**
 * Only parameters that implement HasValue are checked, by comparing each value's name with
 * parameterId.
 */
fun List<AdviceParameter>.hasParameter(parameterId: String): Boolean {
    this.forEach { parameter ->
        if (parameter is HasValue<*>) {
            parameter.values.forEach {
                if (it.name == parameterId) {
                    return true
                }
            }
        }
    }
    return false
}
