package de.daldarel.profiberaterapp.shopping_cart

import androidx.fragment.app.Fragment
import de.pelnora.common.exceptions.ArgumentNullException

/**
 * Reads the argument stored under key; a missing one throws ArgumentNullException naming the key.
 */
internal fun <T> Fragment.argument(key: String): T = optionalArgument(key) ?: throw ArgumentNullException(key)

/**
 * Reads the argument stored under key, or null when there are no arguments or no such key.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
internal fun <T> Fragment.optionalArgument(key: String): T? = arguments?.get(key) as T?
