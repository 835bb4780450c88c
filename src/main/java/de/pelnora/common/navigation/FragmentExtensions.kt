/*
 * Gives a Fragment its existing tag, or a fresh random UUID string.
 */
package de.pelnora.common.navigation

import androidx.fragment.app.Fragment
import java.util.UUID

fun Fragment.getOrGenerateTag(): String = tag ?: UUID.randomUUID().toString()
