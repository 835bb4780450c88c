/*
 * Holds a facet as an immutable, parcelable value that is also Apollo fragment data, so it can
 * pass through Android bundles. Each element carries its hit count, selection flags, and absolute
 * and selected bounds.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import com.apollographql.apollo3.api.Fragment
import de.daldarel.graphql.models.type.FactFinderNgType3
import kotlinx.parcelize.Parcelize

@Parcelize
data class FactFinderNgFacetFragment(
    val name: Name?,
    val associatedFieldName: AssociatedFieldName,
    val type: FactFinderNgType3?,
    val unit: Unit?,
    val elements: List<Element>
) : Fragment.Data, Parcelable {

    @Parcelize
    data class Element(
        val text: Text?,
        val totalHits: TotalHits,
        val selectedBool: SelectedBool?,
        val absoluteMaxValue: AbsoluteMaxValue?,
        val absoluteMinValue: AbsoluteMinValue?,
        val selectedMaxValue: SelectedMaxValue?,
        val selectedMinValue: SelectedMinValue?,
        val selected: Selected = Selected(false),
        val selectable: Selectable = Selectable(true)
    ) : Parcelable
}
