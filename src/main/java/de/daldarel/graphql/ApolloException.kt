/*
 * Exception that carries a separate string code alongside its message.
 */
package de.daldarel.graphql

class ApolloException(
    override val message: String,
    val code: String
) : Exception(message)
