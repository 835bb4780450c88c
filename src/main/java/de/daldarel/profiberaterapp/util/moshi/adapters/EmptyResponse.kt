package de.daldarel.profiberaterapp.util.moshi.adapters

/**
 * The EmptyResponse stands for a response whose content is not read (explaining the singleton nature of this class).
 */
object EmptyResponse
