/*
 * Carries a numeric code, defaulting to -1, and an optional error body.
 */
package de.daldarel.profiberaterapp.util.exceptions

data class GeneralDataAccessException(val code: Int = NO_ERROR_CODE, val errorBody: String? = null) : Exception()
