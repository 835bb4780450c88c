/*
 * Message-less exception that codeExceptions builds for status 401.
 */
package de.daldarel.profiberaterapp.util.exceptions

class FailedAuthenticateUserException : Exception()
