/*
 * Message-less exception with no entry in the codeExceptions map.
 */
package de.daldarel.profiberaterapp.util.exceptions

class NoInternetException : Exception()
