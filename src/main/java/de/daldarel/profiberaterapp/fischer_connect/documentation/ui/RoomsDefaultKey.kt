package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

// Default content type for room items: none.
object RoomsDefaultKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every room gets the same null value.
     */
    override fun invoke(room: Any?): Nothing? {
        return null
    }
}
