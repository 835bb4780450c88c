/*
 * Content-type lambda: index 0 gets type 1 and every later index gets type 2. Each entry is first
 * cast to String, which throws for non-strings.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

class ShowPortraitOrientationItemType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index] as String
        return if (index == 0) 1 else 2
    }
}
