/*
 * An IllegalStateException, not a NullPointerException, that names the null object in its message.
 */
package de.pelnora.common.exceptions

class ObjectNullException(val name: String) : IllegalStateException("$name must not be null")
