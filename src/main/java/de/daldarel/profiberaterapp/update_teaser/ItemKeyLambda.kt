package de.daldarel.profiberaterapp.update_teaser

// Maps a list position to the key of the item at that position.
private class ItemKeyLambda(
  private val key: Function1<Any, Any>,
  private val items: List<Any>
) : Function1<Int, Any> {
  /**
   * Throws IndexOutOfBoundsException if itemPosition is outside 0 until items.size.
   */
  override operator fun invoke(itemPosition: Int): Any = key(items[itemPosition])
}
