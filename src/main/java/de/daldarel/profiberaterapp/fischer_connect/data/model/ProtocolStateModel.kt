/*
 * Two protocol states, Closed and Opened, with an empty companion object.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ProtocolStateModel {
  Closed,
  Opened,
  ;

  companion object
}
