/*
 * Exception with an optional message that is empty when omitted.
 */
package de.daldarel.profiberaterapp.util.exceptions

class DataTransformException(message: String = "") : Exception(message)
