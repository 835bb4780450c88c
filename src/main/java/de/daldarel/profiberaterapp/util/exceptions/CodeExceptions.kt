/*
 * Maps selected HTTP status codes to factories that build a matching exception, and defines
 * NO_ERROR_CODE as -1 for when no code applies.
 */
package de.daldarel.profiberaterapp.util.exceptions

const val HTTP_BAD_REQUEST = 400
const val HTTP_UNAUTHORIZED = 401
const val HTTP_NO_CONTENT = 204
const val HTTP_FORBIDDEN = 403
const val HTTP_UNPROCESSABLE_ENTITY = 422
const val NO_ERROR_CODE = -1

/**
 * Each factory accepts a message but ignores it; codes without an entry, such as 500, make get
 * return null.
 */
val codeExceptions = hashMapOf<Int, (message: String?) -> Exception>(
        HTTP_BAD_REQUEST to { BadRequestException() },
        HTTP_UNAUTHORIZED to { FailedAuthenticateUserException() },
        HTTP_FORBIDDEN to { ForbiddenException() },
        HTTP_UNPROCESSABLE_ENTITY to { UnprocessableEntityException() },
        HTTP_NO_CONTENT to {NoContentException()}
)
