/*
 * Holds one navigation entry that Moshi handles through NavigationItemModelJsonAdapter; only
 * action, symbol and title are non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NavigationItemModel(
    val action: String,
    val description: String?,
    val protocol: NavigationProtocolModel?,
    val protocols: List<NavigationProtocolModel>?,
    val subView: SubViewModel?,
    val symbol: String,
    val title: String,
    val userInput: UserInputModel?
)
