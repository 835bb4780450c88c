/*
 * Message-less exception that codeExceptions builds for status 422.
 */
package de.daldarel.profiberaterapp.util.exceptions

class UnprocessableEntityException : Exception()
