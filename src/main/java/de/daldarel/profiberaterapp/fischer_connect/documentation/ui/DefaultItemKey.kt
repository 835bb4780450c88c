package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

/**
 * Key function that ignores its argument and always returns null.
 */
object DefaultItemKey : (Any) -> Nothing? {
    override fun invoke(p1: Any): Nothing? {
        return null
    }
}
