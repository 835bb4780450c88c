package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

/** Content type of a list entry; always null. */
class ItemsIndexedTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Both branches yield null, so every entry shares one content type.
     */
    override fun invoke(
        index: Int,
    ): Any? = items[index]?.let { null } ?: null
}
