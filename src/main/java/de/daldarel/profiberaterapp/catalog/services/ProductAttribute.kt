/*
 * A product attribute that is identified by key and sorted by order, with optional name, unit and
 * technical name.
 */
package de.daldarel.profiberaterapp.catalog.services

interface ProductAttribute {
    val name: String?
    val key: String
    val unit: String?
    val order: Int
    val technicalName: String?

    companion object {
        const val salesUnitAttributeKey = "VE"
        // These three keys are kept together as one shared list.
        val permissionAttributes = listOf(
                "ZULASSUNG_E",
                "ZULASSUNG_D",
                "ZULASSUNG_I"
        )
    }
}
