/*
 * Defines a failure type that carries no message or cause.
 */
package de.daldarel.profiberaterapp.util.exceptions

class BadRequestException :
    Exception()
