/*
 * Carries one nullable room name, with no defaults or validation.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CmcdRoomPayloadModel(
	val name: String?
)
