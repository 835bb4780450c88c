/*
 * Holds named HTTP status codes; UNAUTHORIZED is the 401 response status.
 */
package de.pelnora.common.util

object HttpCodes {

    const val UNAUTHORIZED = 401
}
