/*
 * Holds one firestop document from a global search. Number is an Int. PictureId, roomId, roomName
 * and planId may be null, and every other field is a required string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdGlobalSearchResultFirestopDocumentItemModel(
  val id: String,
  val number: Int,
  val name: String,
  val pictureId: String?,
  val status: String,
  val statusLabel: String,
  val siteId: String,
  val siteName: String,
  val areaId: String,
  val areaName: String,
  val roomId: String?,
  val roomName: String?,
  val planId: String?,
)
