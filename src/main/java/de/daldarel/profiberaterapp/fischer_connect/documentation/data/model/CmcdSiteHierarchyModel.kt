package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

/**
 * The areas of a site with their rooms.
 */
class CmcdSiteHierarchyModel(val areas: List<CmcdSiteHierarchyAreaModel>)

class CmcdSiteHierarchyAreaModel(
    val id: String,
    val name: String,
    val rooms: List<CmcdSiteHierarchyRoomModel>
)

class CmcdSiteHierarchyRoomModel(
    val id: String,
    val name: String
)
