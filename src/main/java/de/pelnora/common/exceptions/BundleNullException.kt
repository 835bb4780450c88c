/*
 * Single shared NullPointerException instance thrown when a Bundle is null.
 */
package de.pelnora.common.exceptions

object BundleNullException : NullPointerException("Bundle must not be null.")
