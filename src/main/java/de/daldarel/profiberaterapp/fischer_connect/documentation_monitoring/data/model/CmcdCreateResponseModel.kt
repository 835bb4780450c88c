package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

/**
 * Answer to a create call: the id of the new object.
 */
class CmcdCreateResponseModel(val id: String)
