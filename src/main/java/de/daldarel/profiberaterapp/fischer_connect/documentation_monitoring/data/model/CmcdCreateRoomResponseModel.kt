/*
 * Response to creating a room, holding only the room id.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CmcdCreateRoomResponseModel(val roomId: String)
