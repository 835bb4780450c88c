package de.daldarel.profiberaterapp.util.moshi

/**
 * An error body of the form {"message": "..."}.
 */
data class ServerError(val message: String?)
