/*
 * Response holding the room ids of a duplicate-room call as a list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CmcdDuplicateRoomResponseModel(val roomIds: List<String>)
