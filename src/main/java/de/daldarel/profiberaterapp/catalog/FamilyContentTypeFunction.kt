package de.daldarel.profiberaterapp.catalog

class FamilyContentTypeFunction(
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * Null leaves every row in the default content type; an index outside the list still throws.
     */
    override fun invoke(index: Int): Any? {
        // The item is read but no content type is assigned
        items[index]
        return null
    }
}
