/*
 * Turns a possibly null AppAuth AuthorizationException into a readable message and into a coarse
 * category. toErrorMessage prefers the exception's own errorDescription. Only when that is missing
 * does it fall back to a fixed string chosen by the numeric code. toType ignores the code and
 * sorts by the exception's type into AuthorizationExceptionType.
 */
package de.daldarel.profiberaterapp.util

import net.openid.appauth.AuthorizationException

fun AuthorizationException?.toErrorMessage(): String? {

    // Falls back to a message derived from the AppAuth error code
    return this?.errorDescription ?: when( this?.code ) {
        // This branch is reached only when the receiver itself is null, because this?.code then
        // evaluates to null.
        null
            ->  "Unknown error"
        0
            ->  "Invalid discovery document"
        1
            ->  "User cancelled flow"
        2
            ->  "Flow cancelled programmatically"
        3
            ->  "Network error"
        4
            ->  "Server error"
        5
            ->  "JSON deserialization error"
        6
            ->  "Token response construction error"
        7
            ->  "Invalid registration response"
        9
            ->  "Response state param did not match request state"
        // Codes from different request groups share one OAuth error name, e.g. 1000, 2000 and 4000
        // all give invalid_request; a code not listed, such as 8, gives other_error.
        1000, 2000, 4000
            -> "invalid_request"
        1001, 2003
            ->  "unauthorized_client"
        1002
            ->  "access_denied"
        1003
            ->  "unsupported_response_type"
        1004, 2005
            ->  "invalid_scope"
        1005
            ->  "server_error"
        1006
            ->  "temporarily_unavailable"
        2001
            ->  "invalid_client"
        2002
            ->  "invalid_grant"
        2004
            ->  "unsupported_grant_type"
        4001
            ->  "invalid_redirect_uri"
        4002
            ->  "invalid_client_metadata"
        1007, 2006, 4003
            ->  "client_error"
        else -> "other_error"
    }
}

fun AuthorizationException?.toType(): AuthorizationExceptionType {

    // Buckets by type, not code: e.g. type 1 gives AuthorizationRequestErrors and 3
    // TokenRequestErrors; a null receiver or a type outside 0..4 falls through.
    this?.type?.let {
        when( it ) {
            0 ->   return AuthorizationExceptionType.GeneralErrors
            1 -> return AuthorizationExceptionType.AuthorizationRequestErrors
            in 2..3 -> return AuthorizationExceptionType.TokenRequestErrors
            4 -> return AuthorizationExceptionType.RegistrationRequestErrors
        }
    }

    return AuthorizationExceptionType.ClientAndOtherErrors
}
