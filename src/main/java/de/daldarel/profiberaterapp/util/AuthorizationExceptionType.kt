/*
 * Coarse categories of authorization failure, assigned by toType.
 */
package de.daldarel.profiberaterapp.util

enum class AuthorizationExceptionType {
    GeneralErrors, AuthorizationRequestErrors, TokenRequestErrors, RegistrationRequestErrors, ClientAndOtherErrors
}
