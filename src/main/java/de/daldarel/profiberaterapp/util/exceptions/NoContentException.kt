/*
 * Message-less exception that codeExceptions builds for status 204.
 */
package de.daldarel.profiberaterapp.util.exceptions

class NoContentException : Exception()
