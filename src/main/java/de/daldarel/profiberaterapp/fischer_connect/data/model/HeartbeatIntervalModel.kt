package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

/**
 * Eintrag für ein Heartbeat-Intervall.
 *
 * @param default Gibt an, ob es sich bei diesem Intervall um den Standardwert handelt.
 * @param hint Hinweistext zu diesem Intervall.
 * @param interval Der Wert für dieses Intervall.
 * @param label Die Bezeichnung dieses Intervalls.
 * @param unit Die Einheit von [interval].
 */
@JsonClass(generateAdapter = true)
data class HeartbeatIntervalModel(
  val default: Boolean,
  val hint: String,
  val interval: Int,
  val label: String,
  val unit: String
)
