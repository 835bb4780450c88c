/*
 * NullPointerException whose message names the argument that was null.
 */
package de.pelnora.common.exceptions

class ArgumentNullException(argument: String) : NullPointerException("$argument must not be null.")
