/*
 * Single shared NullPointerException instance thrown for missing arguments.
 */
package de.pelnora.common.exceptions

object ArgumentsNullException : NullPointerException("arguments must not be null.")
