/*
 * Unchecked exception for failed validation, whose message defaults to null.
 */
package de.pelnora.common.util.exception

class ValidationFailedException(message: String? = null) : RuntimeException(message)
