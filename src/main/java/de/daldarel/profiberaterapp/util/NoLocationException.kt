/*
 * Exception with a fixed message, raised when no last location is available.
 */
package de.daldarel.profiberaterapp.util

class NoLocationException : Exception("lastLocation is null")
