package de.daldarel.profiberaterapp.util.moshi.adapters

/**
 * The NullResponse can be used to parse responses that return "null" as content (explaining the singleton nature of this class).
 */
object NullResponse
