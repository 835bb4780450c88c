/*
 * Marks the firestop label's picture item as unavailable in a rebuilt copy of the screen data.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Available
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Item

private object MarkPictureUnavailable : (EditFirestopLabelViewModel.State.Data) -> EditFirestopLabelViewModel.State.Data {
    override fun invoke(
        data: EditFirestopLabelViewModel.State.Data,
    ): EditFirestopLabelViewModel.State.Data {
        val firestopLabel = data.firestopLabel ?: return data
        // Searches every row of every section for the first Picture whose type is "picture" and
        // copies it with availability false, otherwise returning the data unchanged.
        val picture = firestopLabel.sections
            .flatMap { section -> section.items }
            .flatMap { it.filterIsInstance<Item.Picture>() }
            .find { it.type == "picture" }?.copy(
                available = Available(false)
            ) ?: return data
        // Every item in any row with that same type, whether it is a Picture or not, is replaced
        // by this one copy, and all other items stay as they are.
        return data.copy(
            firestopLabel = firestopLabel.copy(
                sections = firestopLabel.sections.map { section ->
                    section.copy(
                        items = section.items.map { it.map { item -> if (item.type == picture.type) picture else item } }
                    )
                }
            ),
        )
    }
}
