/*
 * Builds a plain Apollo client for a URL and turns a raw response into a mapped value or an
 * exception.
 */
@file:JvmName("ApolloServiceKt")

package de.daldarel.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation

fun createApolloClient(serverUrl: String): ApolloClient =
    ApolloClient.Builder().serverUrl(serverUrl).build()

/** Extension function on the [ApolloResponse] to easily map to the desired response. */
fun <R, D : Operation.Data> ApolloResponse<D>.toResponse(onResponseData: D.() -> R): R {
    // Data wins, so a response carrying both data and errors still maps successfully.
    data?.let {
        return onResponseData(it)
    }
    // The first error's extensions "code" is used, or "Unknown Code" if it is missing.
    errors?.firstOrNull()?.let { error ->
        throw ApolloException(error.message, error.extensions?.get("code")?.toString() ?: "Unknown Code")
    }
    throw IllegalStateException("GraphQL: Response error.")
}
