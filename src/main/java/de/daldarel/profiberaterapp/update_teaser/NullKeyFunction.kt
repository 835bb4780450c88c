/*
 * Key function that returns null for every item it is given.
 */
package de.daldarel.profiberaterapp.update_teaser

internal object NullKeyFunction : Function1<Any, Nothing?> {
  override operator fun invoke(item: Any): Nothing? = null
}
