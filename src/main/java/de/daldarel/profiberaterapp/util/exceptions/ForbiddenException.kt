/*
 * Message-less exception that codeExceptions builds for status 403.
 */
package de.daldarel.profiberaterapp.util.exceptions

class ForbiddenException : Exception()
