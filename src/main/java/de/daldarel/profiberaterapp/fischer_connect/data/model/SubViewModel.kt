/*
 * Immutable title, subtitle and list of NavigationItemModel values, read and written through
 * SubViewModelJsonAdapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubViewModel(
  val items: List<NavigationItemModel>,
  val subTitle: String,
  val title: String
)
